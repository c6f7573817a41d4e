// Stand-in for the EaseUI chat kit (com.hyphenate:ease-im-kit, as this app modified it): read receipts of
// group messages. The app only declares listeners of this type (EaseChatRowOrder) and registers none.
package com.hyphenate.easeui.model;

import java.util.List;

public class EaseDingMessageHelper {

    public interface IAckUserUpdateListener {
        void onUpdate(List<String> list);
    }
}
