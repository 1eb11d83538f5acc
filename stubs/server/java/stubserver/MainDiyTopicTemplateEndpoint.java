// Stand-in server (stubs/server): a DIY topic's templates (home.service.example/diy/topic/templates?topicId=).
package stubserver;

final class MainDiyTopicTemplateEndpoint extends MainTopicMemberEndpoint {

    MainDiyTopicTemplateEndpoint() {
        super("main_templates.json", "main_diy_topics.json", "templateIds");
    }
}
