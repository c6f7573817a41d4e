// Stand-in for the Hyphenate chat SDK (com.hyphenate:hyphenate-chat): client events (data migration).
package com.hyphenate;

public interface EMClientListener {

    /** Called after a migration of local data from a 2.x store; the stand-in keeps no old store. */
    void onMigrate2x(boolean success);
}
