/*
 * Stand-in server, accounts and the me tab: profile, password, phone, uploads, coins, balances, recharge and payments, withdrawals, bank cards, membership, agents, sign-in and rewards, tags, reports, FAQ and customer service.
 */
package stubserver;

final class Users {
    static void register(StubServer server) {
    }
}
