/*
 * Lists the replies in SecondCommentActivity's static secondCommentList, one row per reply, each
 * with a coloured author name, an optional reply target, the escaped text and a relative time. It
 * holds no copy of the data: getCount and getView read the shared list on every call. The rows
 * change only when the activity refills that list and calls notifyDataSetChanged.
 */
package com.dravovel.xxyt.player.Secondcomment;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.face.EmojiTextView;
import com.dravovel.xxyt.util.RelativeDateFormatUtil;
import com.dravovel.xxyt.util.StringUtils;

public class SecondCommentAdapter extends BaseAdapter
{
	 private LayoutInflater inflater;
	 String curDiscussantName;
	 public SecondCommentAdapter(Context context, String discussantName)
	 {
		 this.inflater = LayoutInflater.from(context);
		 curDiscussantName = discussantName;
	 }
	 
	 @Override
	 public int getCount()
	 {
		 return SecondCommentActivity.secondCommentList.size();
	 }
	
	 @Override
	 public Object getItem(int position)
	 {
		 // Returns the position itself, not the reply. Callers that need the reply read
		 // secondCommentList at that index.
		 return position;
	 }
	
	 @Override
	 public long getItemId(int position)
	 {
		 return position;
	 }

	 @Override
	 public View getView(int pos, View convertView, ViewGroup parent)
	 {
		 View curView = convertView;
		
		 if(curView == null)
		 {
			 curView = inflater.inflate(R.layout.second_comment_item, parent, false); 
		 }
		
		 // The holder is reused through the view tag, but both of its views are looked up again on
		 // every bind.
		 SecondCommentHolder commentHolder = (SecondCommentHolder) curView.getTag();
		
		 if(commentHolder == null)
		 {
			 commentHolder = new SecondCommentHolder();
		 }
		
		 commentHolder.comment_content_txt = (EmojiTextView) curView.findViewById(R.id.comment_content_txt);
		 commentHolder.comment_content_time = (TextView) curView.findViewById(R.id.comment_content_time);
		
		 curView.setTag(commentHolder);
		
		//回复评论
		 String replyName = "";
		 // A reply target is added only when replyUserName is non-empty. The activity reads that
		 // field with optString, so it is empty when the server left it out.
		 if(StringUtils.isNotEmpty(SecondCommentActivity.secondCommentList.get(pos).getreplyUserName()))
			 replyName = "回复"+ "<font color= '#30c17b'>" + TextUtils.htmlEncode(SecondCommentActivity.secondCommentList.get(pos).getreplyUserName())+ ": </font>";
		 
		 // For example, A replying to B with "hi" renders as a colored "A: ", then "回复" and a
		 // colored "B: ", then "hi". Html.fromHtml interprets the font tags; the names and the text
		 // are escaped, so they show as typed.
		 String commentStr = "<font color= '#30c17b'>" + TextUtils.htmlEncode(SecondCommentActivity.secondCommentList.get(pos).getdiscussantName()) + ": </font>" +
				 		replyName + TextUtils.htmlEncode(SecondCommentActivity.secondCommentList.get(pos).getcontent());
		  commentHolder.comment_content_txt.setText(Html.fromHtml(commentStr));
		  String curTime = RelativeDateFormatUtil.format(SecondCommentActivity.secondCommentList.get(pos).getcreateTime());
		  commentHolder.comment_content_time.setText(curTime);
		  
		  
		return curView;
	 }
	
	
	 public final class SecondCommentHolder
	 {
		 private EmojiTextView comment_content_txt;
		 private TextView comment_content_time;
	 }

}
