// Stand-in for the Weibo SDK's share callback (shrunk name a_2 at its call site): a() success,
// c() cancelled, d() failed.
package com.sina.weibo.sdk.share;

public interface a_2 {

    void a();

    void c();

    void d();
}
