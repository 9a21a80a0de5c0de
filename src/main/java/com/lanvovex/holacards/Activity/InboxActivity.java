/*
 * Shows a list of cards chosen by the Selected_type intent extra, hides the send and next buttons,
 * and closes on back. Favorite reads favlist, Saved reads idtemplist together with templist, and
 * any other type reads BoxList and shows it as received or sent. The list gets an adapter only
 * when the matching extra is present.
 */
package com.lanvovex.holacards.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvovex.holacards.Adapter.InboxAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class InboxActivity extends Activity {
private ListView lview;
private JSONObject jo;
private JSONObject pjson ;

@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inbox);
        ImageView send=(ImageView)findViewById(R.id.send);
        send.setVisibility(View.GONE);
        ImageView next=(ImageView)findViewById(R.id.next);
        next.setVisibility(View.GONE);
        ImageView back=(ImageView)findViewById(R.id.back);
        final TextView nocardstext=(TextView)findViewById(R.id.nocardstext);
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        lview=(ListView)findViewById(R.id.inboxlist);
		// Type names are matched ignoring case.
		if(getIntent().getStringExtra("Selected_type").equalsIgnoreCase("Favorite") 
				){
			if(getIntent().hasExtra("favlist")){
				ArrayList<String> temp=getIntent().getStringArrayListExtra("favlist");
				 InboxAdapter adapter=new InboxAdapter(InboxActivity.this, temp, lview,"Favorite");
				 lview.setAdapter(adapter);
			}
		}else if(getIntent().getStringExtra("Selected_type").equalsIgnoreCase("Saved"))
		{
			// Only idtemplist is checked, but templist is also passed to the adapter.
			if(getIntent().hasExtra("idtemplist")){
				Intent intent=getIntent();
				ArrayList<String> temp=intent.getStringArrayListExtra("templist");
				ArrayList<String> idtemp=intent.getStringArrayListExtra("idtemplist");
				 InboxAdapter adapter=new InboxAdapter(InboxActivity.this, idtemp, lview,"Saved",temp);
				 lview.setAdapter(adapter);
			}
		}
		else{
			Intent intent=getIntent();
			if(intent.hasExtra("BoxList")){
				ArrayList<String> temp=intent.getStringArrayListExtra("BoxList");
				InboxAdapter adapter;
				// Recieved is matched with this exact spelling, ignoring case; any other type
				// reaching this branch is shown as Sent.
				if(getIntent().getStringExtra("Selected_type").equalsIgnoreCase("Recieved"))
				 adapter=new InboxAdapter(InboxActivity.this, temp, lview,"Recieved");
				else
				adapter=new InboxAdapter(InboxActivity.this, temp, lview,"Sent");
				lview.setAdapter(adapter);
			}
		}
	}

}
