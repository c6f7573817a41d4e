/*
 * Stand-in server, home and nearby: home pages, masters and their skills, users, merchants, search, dynamics with comments and likes, follows, gifts.
 */
package stubserver;

final class Home {
    static void register(StubServer server) {
    }
}
