/*
 * Keeps, per conversation id, a list of chat messages to retry in the default Realm, stored as
 * RChatRetryMessageTable rows holding RChatMessage objects. add appends a message to the
 * conversation's table and creates the table on first use; toValuesList converts a conversation's
 * stored messages back to ChatMessage; remove deletes a message by its randomId. The Realm
 * instance is opened in the constructor and must be released with close().
 */
package com.ralvevex.app13550.db.repository.chat;

import com.ralvevex.app13550.db.RealmUtils;
import com.ralvevex.app13550.db.model.chat.RChatMessage;
import com.ralvevex.app13550.db.model.chat.RChatRetryMessageTable;
import com.ralvevex.app13550.db.repository.OneToManyRepository;
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ChatRetryMessageTableRepository implements OneToManyRepository<String, ChatMessage> {

    private final Realm mRealm;

    public ChatRetryMessageTableRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    private RChatRetryMessageTable findRChatRetryMessageTable(String conversationId) {
        return mRealm.where(RChatRetryMessageTable.class).equalTo("conversationId", conversationId).findFirst();
    }

    @Override
    public void add(String key, ChatMessage value) {
        Timber.d("add, key " + key + ", value " +value);
        // The transaction is opened before the lookup so that finding the table and writing to it
        // happen inside one write transaction, and the message converter receives a Realm that is
        // already writable.
        mRealm.beginTransaction();
        Timber.d("add, beginTransaction called");
        RChatRetryMessageTable existingTable = findRChatRetryMessageTable(key);

        Timber.d("add, existingTable " + existingTable);
        if (existingTable == null) { // create new table
            RChatRetryMessageTable newTable = new RChatRetryMessageTable();
            newTable.setConversationId(key);
            RChatMessage rRetryMessage = new RChatMessage().toRealmObject(mRealm, value);
            newTable.getRetryMessages().add(rRetryMessage);
            Timber.d("add, execute, retryMessages isManaged " + newTable.getRetryMessages().isManaged());
            Timber.d("add, execute, rRetryMessage isManaged " + rRetryMessage.isManaged());
            Timber.d("add, execute, add newTable " + newTable);
            mRealm.copyToRealmOrUpdate(newTable);
        } else {
            Timber.d("existing table " + existingTable);
            existingTable.getRetryMessages().add(new RChatMessage().toRealmObject(mRealm, value));
        }
        mRealm.commitTransaction();
    }

    @Override
    public void update(ChatMessage messages) {

    }

    @Override
    public void remove(ChatMessage object) {
        // Deletes the first RChatMessage with this randomId, whichever conversation holds it;
        // RealmUtils opens its own transaction for this.
        RealmUtils.remove(mRealm, RChatMessage.class, "randomId", object.getRandomId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public List<ChatMessage> toValuesList(String key) {
        RChatRetryMessageTable existingTable = findRChatRetryMessageTable(key);
        List<ChatMessage> result = new ArrayList<>();
        // An unknown conversation id yields an empty list rather than null.
        if (existingTable != null && existingTable.getRetryMessages() != null) {
            for (RChatMessage rRetryMessage : existingTable.getRetryMessages()) {
                // Each stored RChatMessage acts as its own converter.
                result.add(rRetryMessage.fromRealm(rRetryMessage));
            }
        }

        return result;
    }
}
