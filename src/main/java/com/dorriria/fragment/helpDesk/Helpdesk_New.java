package com.dorriria.fragment.helpDesk;

import app.helpers.AppHelpers;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.fragment.SubmitForm;

/**
 * A new help-desk ticket, or a reply in a ticket thread (act conversation-submit). Three callers
 * give three bundles: {"ConversationId":"","CSubjectId":""} and {"content":""} from
 * HelpDesk_landing (new ticket), and the selected conversation's ids from HelpdeskMessage (reply).
 * Every key is read null-safe; "content" only prefills the message.
 */
public class Helpdesk_New extends SubmitForm {
    public EditText EdContent;
    public String CONVERSATION_ID = "", C_SUBJECT_ID = "";

    public Helpdesk_New() {
        super(R.layout.f_helpdesk_new, "attachment_");
    }

    @Override
    protected void inView(View v) {
        EdContent = v.findViewById(R.id.EdContent);
        Bundle b = getArguments() != null ? getArguments() : new Bundle();
        CONVERSATION_ID = arg(b, "ConversationId");
        C_SUBJECT_ID = arg(b, "CSubjectId");
        EdContent.setText(arg(b, "content"));
        TextHeader.setText(getString(CONVERSATION_ID.equalsIgnoreCase("") ? R.string.forms_new_ticket : R.string.forms_reply));
    }

    @Override
    public boolean FormValidation() {
        if (AppHelpers.textEqualsIgnoreCase(EdContent, "")) {
            warn(R.string.forms_message_required);
            return false;
        }
        return true;
    }

    /**
     * ConversationId "" opens a new ticket; otherwise the message is added to that ticket. The
     * picked picture goes as the multipart file Attachment.
     */
    @Override
    public void SendRequest() {
        RequestParams params = userParams("conversation-submit");
        params.put("ConversationId", CONVERSATION_ID);
        params.put("CSubjectId", C_SUBJECT_ID);
        AppHelpers.putTextParam(EdContent, params, "Content");
        putPhoto(params, "Attachment");
        SendRSendRequest(params);
    }

    // HelpDesk_landing reloads its counters on resume when this flag is set.
    @Override
    public void onSubmitted() {
        appClass.IS_COMMENT_REFRESH = true;
    }
}
