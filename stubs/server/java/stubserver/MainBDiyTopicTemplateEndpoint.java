// Stand-in server (stubs/server): a DIY topic's templates (home.service.example/diy/topic/templates?topicId=).
package stubserver;

final class MainBDiyTopicTemplateEndpoint extends MainBTopicMemberEndpoint {

    MainBDiyTopicTemplateEndpoint() {
        super("main_b_templates.json", "main_b_diy_topics.json", "templateIds");
    }
}
