/*
 * Stand-in server, tasks and orders with their states, applications and evaluations; messages and notices; video chat calls and their billing; the task and video WebSockets.
 */
package stubserver;

final class Tasks {
    static void register(StubServer server) {
    }
}
