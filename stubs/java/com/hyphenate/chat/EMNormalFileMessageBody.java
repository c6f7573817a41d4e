// Stand-in for the Hyphenate chat SDK (com.hyphenate:hyphenate-chat): plain file (and received video) body.
package com.hyphenate.chat;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {

    public EMNormalFileMessageBody(File file) {
        super(file == null ? null : file.getPath());
    }
}
