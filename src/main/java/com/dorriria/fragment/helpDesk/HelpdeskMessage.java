/*
 * Shows the messages of the help-desk conversation currently held in appClass.helpDesk, without
 * any network request. inView fills the header with "code - subject" and attaches an adapter over
 * listItem. When connected, GetData parses the conversation's stored MessageRecords JSON into
 * Model_MessageList items. The reply button is shown only for conversation status "0" or "1", and
 * it opens Helpdesk_New carrying this conversation's ids.
 */
package com.dorriria.fragment.helpDesk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpdeskMessage extends Fragment implements View.OnClickListener {
    public View view;
    public String USER_ID, USER_TOKEN, USER_ACCID;
    public AVLoadingIndicatorView avi;
    public SessionManager sess;
    public ConnectionDetector conn;
    public RecyclerView RecycleComment;
    /**
     * GetData appends to this list and never clears it, so a second call would add every message
     * again.
     */
    public List<Model_MessageList> listItem = new ArrayList<>();
    public HelpDeskMessageAdapter _adapter;
    public Button BtnReplay;
    public TextView textCode;
    public int pageNumber = 1;

    public void GetData() {

        try {
            // The message records come from a JSON string held on the selected conversation; if it
            // is not a valid array, the JSONException is caught and the list stays empty.
            JSONArray obj = new JSONArray(appClass.helpDesk.getMessageRecords());

            for (int i = 0; i < obj.length(); i++) {

                JSONObject jsonObject = obj.getJSONObject(i);
                if (jsonObject != null) {
                    // Each record must carry all six keys; a missing key throws, which ends the
                    // loop and keeps the messages added before it.
                    Model_MessageList listTemp = new Model_MessageList(
                            jsonObject.getString("CMessageId"),
                            jsonObject.getString("CustomerId"),
                            jsonObject.getString("ProfileId"),
                            jsonObject.getString("Content"),
                            jsonObject.getString("EntryDateTime"),
                            jsonObject.getString("FileRecords")
                    );
                    listItem.add(listTemp);
                } else {
                    Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();

                }
            }
            if (listItem.size() > 0) {
                // Replaces the adapter that inView created with a new one over the same list, and
                // only when at least one message was parsed.
                _adapter = new HelpDeskMessageAdapter(getActivity(), listItem);
                _adapter.notifyDataSetChanged();
                RecycleComment.setAdapter(_adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.refer_message_list, container, false);
            inView(view);
        }
        return view;
    }

    public void inView(View v) {
        conn = new ConnectionDetector(getActivity());
        sess = new SessionManager(getActivity());
        avi = v.findViewById(R.id.avi);
        BtnReplay = v.findViewById(R.id.BtnReplay);
        textCode = v.findViewById(R.id.textCode);
        // For example, code "C12" and subject "Billing" give the header "C12 - Billing".
        textCode.setText(appClass.helpDesk.getConversationCode()+" - "+appClass.helpDesk.getSubject());
        RecycleComment = v.findViewById(R.id.RecycleComment);
        RecycleComment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        _adapter = new HelpDeskMessageAdapter(getActivity(), listItem);
        RecycleComment.setAdapter(_adapter);
        UserDetails();
        // Although the data is already local, parsing is gated on connectivity, so offline the
        // list stays empty.
        if (conn.isConnectedToInternet()) {
            GetData();
        }


        //hide replay button
        if(appClass.helpDesk.getConversationStatus().equalsIgnoreCase("0")||
                appClass.helpDesk.getConversationStatus().equalsIgnoreCase("1"))
        {
            BtnReplay.setVisibility(View.VISIBLE);
        }else {
            BtnReplay.setVisibility(View.GONE);
        }
        BtnReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Unlike the landing screen, which passes empty ids, this passes the selected
                // conversation's ids so the new message is tied to it.
                bundle.putString("ConversationId", appClass.helpDesk.getConversationId());
                bundle.putString("CSubjectId", appClass.helpDesk.getCSubjectId());
                ((Home) getActivity()).FragmentTransaction(new Helpdesk_New(), bundle);

            }
        });

    }


    private void UserDetails() {
        // Copies the logged-in user's id, token and account id from the session into fields.
        HashMap<String, String> user = sess.getUserDetails();
        USER_ID = user.get("USER_ID");
        USER_TOKEN = user.get("USER_TOKEN");
        USER_ACCID = user.get("USER_ACCID");
    }
}
