// Stand-in for the Hyphenate chat SDK (com.hyphenate:hyphenate-chat): base of the message bodies.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
