/*
 * Backend stand-in, area part: the microblog: feed by department, likes, followed departments, posts, comments and notices (api.md §3.7, §3.9).
 */
package stubserver;

class WeiboApi {

    static void register(BackendServer s) {
    }
}
