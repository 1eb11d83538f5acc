// Stand-in server (stubs/server): a video topic's videos (home.service.example/video/topic?topicId=).
package stubserver;

final class MainBVideoTopicEndpoint extends MainBTopicMemberEndpoint {

    MainBVideoTopicEndpoint() {
        super("main_videos.json", "main_b_video_topics.json", "videoIds");
    }
}
