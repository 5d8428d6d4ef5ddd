/*
 * Wraps a conversation card model for one owner. The static factory builds the conversation entity
 * from the model's base conversation, and copies the open id and membership flag. The getters only
 * return those stored values.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.idl.im.models.ConversationCardModel;
import com.alibaba.wukong.im.utils.Utils;

public class ConversationCardImpl implements ConversationCard {

    private long ownerId;

    private boolean member;

    private ConversationEntity mConversation;

    /**
     * A null model gives null. Otherwise the owner passed in goes into the nested
     * ConversationEntity, while ownerId comes from the model's openId rather than from the owner
     * argument.
     */
    public static ConversationCardImpl fromModel(ConversationCardModel model, long owner) {
        if (model == null) {
            return null;
        }
        ConversationCardImpl card = new ConversationCardImpl();
        card.mConversation = ConversationEntity.fromModel(model.baseConversation, owner);
        card.ownerId = Utils.longValue(model.openId);
        card.member = Utils.booleanValue(model.isMember);
        return card;
    }

    @Override
    public Conversation getConversation() {
        return mConversation;
    }

    @Override
    public long getOwnerId() {
        return ownerId;
    }

    @Override
    public boolean isMember() {
        return member;
    }

}
