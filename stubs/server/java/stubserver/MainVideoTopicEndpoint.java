// Stand-in server (stubs/server): a video topic's videos (home.service.example/video/topic?topicId=).
package stubserver;

final class MainVideoTopicEndpoint extends MainTopicMemberEndpoint {

    MainVideoTopicEndpoint() {
        super("main_videos.json", "main_video_topics.json", "videoIds");
    }
}
