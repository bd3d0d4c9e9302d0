/*
 * Turns a list of MPersonSignInState rows into list item views, each row showing a small group of
 * sign-in slots. Every slot is a child layout looked up by the resource name "sign_child_N" and
 * holds a head image, a name and a mood image. getView first hides four slots, then reveals and
 * fills one slot per entry of the row's sign status list, in list order. Each status entry at
 * index j needs a matching sign_child_(j+1) view in the row layout.
 */
package com.cydetia.view.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.esn.model.feed.mood.MDateMood;
import com.cydetia.view.app.model.MPersonSignInState;
import com.cydetia.view.feed.util.Expression;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.widget.CircleWithCirqueImageView;
import com.cydetia.view.yhsqgj.R;

import java.util.List;

public class PersonSignInStateAdapter extends MBaseAdapter {
    
    /**
     * Backing list, held by reference; getCount, getItem and getView all read this same list.
     */
    private List<MPersonSignInState> signInStateList;
    private String mAccessToken;
    private String mCommunityID;

    public PersonSignInStateAdapter(Context context, String accessToken, String communityID, 
                                    List<MPersonSignInState> signInStateList) {
        super(context);
        this.signInStateList = signInStateList;
        this.mAccessToken = accessToken;
        this.mCommunityID= communityID;
    }
    
    @Override
    public int getCount() {
        return signInStateList.size();
    }

    @Override
    public Object getItem(int position) {
        return signInStateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when no recycled view is offered; otherwise the old row view is refilled.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.adapter_personsignin_state, null);
        }
        final MPersonSignInState item= signInStateList.get(position);
        
        // Hide all four slots first because a recycled view may still show slots from an earlier
        // row; a view that showed 4 entries, reused for a row with 2, would otherwise keep 2 stale
        // slots visible.
        for(int i=0;i<4;i++){
            // The id is resolved by name at run time; the names are 1-based, so index 0 maps to
            // "sign_child_1".
            int sign_id=mContext.getResources().getIdentifier("sign_child_"+(i+1), "id", mContext.getPackageName());
            convertView.findViewById(sign_id).setVisibility(View.INVISIBLE);
        }
        
        for(int j=0;j<item.getSignStatus().size();j++){
            final MDateMood subItem=item.getSignStatus().get(j);
            // Same name lookup as above, so status entry j always lands in slot j+1.
            int sign_id=mContext.getResources().getIdentifier("sign_child_"+(j+1), "id", mContext.getPackageName());
            convertView.findViewById(sign_id).setVisibility(View.VISIBLE);
            
            CircleWithCirqueImageView userHead= (CircleWithCirqueImageView)convertView.findViewById(sign_id).findViewById(R.id.user_head);
            TextView userName = (TextView)convertView.findViewById(sign_id).findViewById(R.id.user_name);
            ImageView signInStateImg=(ImageView)convertView.findViewById(sign_id).findViewById(R.id.signInStatus);
            
            // Both branches make the mood image visible; an empty mood string falls back to the
            // face00 drawable instead of hiding the image.
            if(!StringUtil.isEmpty(subItem.getMood())){
                signInStateImg.setVisibility(View.VISIBLE);
                int moodResId=Expression.getExpressionByFaceStr(subItem.getMood());
                signInStateImg.setImageResource(moodResId);
            }else{
                signInStateImg.setVisibility(View.VISIBLE);
                signInStateImg.setImageResource(R.drawable.face00);
            }

            if (!StringUtil.isEmpty(subItem.getPersonName())) {
                userName.setText(subItem.getPersonName());
            } else {
                // The name is cleared explicitly so a recycled slot never keeps the previous
                // person's name.
                userName.setText("");
            }
            // 头像
            int id = R.drawable.user_head_def;
            // The placeholder avatar depends on the app code first and the company key second;
            // when both checks fail, user_head_def is used.
            if (Configuration.getAppCode(mContext, R.string.app_code).equals("026")) {
                id = R.drawable.user_head_def_xlt;
            }
            else if(mContext.getString(R.string.company_key).equals("6816471952741844684")){
                id = R.drawable.user_head_def_jth;
            }
            // The placeholder is set before any load so a recycled slot does not keep the previous
            // person's avatar; with no person ID it stays as the final image.
            userHead.setImageResource(id);
            if (!StringUtil.isEmpty(subItem.getPersonID())) {
                String url = UrlUtil.getPersonAvatarUrl(subItem.getPersonID(), "2");
                ImageLoader.displayImage(url, userHead);
            }
        }
        
        return convertView;
    }
}
