/*
 * A text view that finds http and https URLs in a string with a regex and wraps each match in a
 * clickable span. The span passes the matched text to the registered listener. gatherLinksForText
 * has to be used for the text instead of setText, or no spans are made.
 */
package common.UI.Component;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CLinkEnabledTextView extends TextView {

	private ArrayList<Hyperlink> listOfLinks = new ArrayList<Hyperlink>();

	TextLinkClickListener mListener;
	Pattern hyperLinksPattern = Pattern.compile("([Hh][tT][tT][pP][sS]?:\\/\\/[^ ,'\">\\]\\)]*[^\\. ,'\">\\]\\)])");
	SpannableString linkableText;

	public CLinkEnabledTextView(Context context, AttributeSet atts) {
		super(context, atts);
	}

	public void gatherLinksForText(String text) {
		// 网址识别
		linkableText = new SpannableString(text);

		// Cleared so links from earlier text are not applied again.
		listOfLinks.clear();
		gatherLinks(listOfLinks, linkableText, hyperLinksPattern);

		for (int i = 0; i < listOfLinks.size(); i++) {
			Hyperlink linkSpec = listOfLinks.get(i);
			Log.v("listOfLinks :: " + linkSpec.textSpan, "listOfLinks :: " + linkSpec.textSpan);
			// Exclusive on both ends, so text inserted at a link's edges does not become part of
			// the link.
			linkableText.setSpan(linkSpec.span, linkSpec.start, linkSpec.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		setText(linkableText);
	}

	public void setOnTextLinkClickListener(TextLinkClickListener newListener) {
		mListener = newListener;
	}

	/**
	 * 使用正则expression查找网址
	 * 
	 * @param links
	 *            储存网址信息
	 * @param text
	 *            查找内容
	 * @param pattern
	 *            正则表达式
	 */
	private final void gatherLinks(ArrayList<Hyperlink> links, Spannable text, Pattern pattern) {
		Matcher m = pattern.matcher(text);

		while (m.find()) {
			int start = m.start();
			int end = m.end();
			Hyperlink spec = new Hyperlink();
			spec.textSpan = text.subSequence(start, end);
			// The span keeps its own copy of the matched URL text, which is what the listener
			// receives.
			spec.span = new InternalURLSpan(spec.textSpan.toString());
			spec.start = start;
			spec.end = end;
			links.add(spec);
		}
	}

	/**
	 * 点击网址事件回调
	 */
	public interface TextLinkClickListener {
		public void onTextLinkClick(View textView, String clickedString);
	}

	class Hyperlink {
		CharSequence textSpan;
		InternalURLSpan span;
		int start;
		int end;
	}

	public class InternalURLSpan extends ClickableSpan {
		private String clickedSpan;

		public InternalURLSpan(String clickedString) {
			clickedSpan = clickedString;
		}

		@Override
		public void onClick(View textView) {
			// The listener is read at click time, so it can be set before or after the links are
			// gathered.
			if (mListener != null) {
				mListener.onTextLinkClick(textView, clickedSpan);
			}
		}
	}

}
