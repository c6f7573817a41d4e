/*
 * Inserts a list of contacts into the device contacts provider in one batch. For each entry it
 * queues a raw-contact insert and two data-row inserts, a display name and a mobile number. Each
 * data row points back to its raw contact by that insert's position in the batch. The provider is
 * called once at the end, and its failures reach the caller as checked exceptions.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.talvozo.shanyueshenghuo.ui.home.bean.Phone_book;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录工具：批量写入联系人
 */
public class ContactUtils {

    /**
     * 每个联系人写入一条原始联系人、姓名和手机号，全部在一次批处理中提交
     */
    public static void BatchAddContact(Context context, List<Phone_book> list)
            throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (Phone_book phone_book : list) {
            // Taking the index before adding the raw-contact insert lets the two data rows
            // reference it; e.g. the third contact's raw insert sits at index 6, so its name and
            // phone rows back-reference 6.
            int rawContactIndex = ops.size();
            // Null account type and name create a local contact that is not tied to any sync
            // account.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build());
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactIndex)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, phone_book.getName())
                    .build());
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactIndex)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone_book.getPhone())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        // An empty list yields no operations, and the provider is not called at all.
        if (!ops.isEmpty()) {
            // applyBatch runs the operations in order.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        }
    }
}
