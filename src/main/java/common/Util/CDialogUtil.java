/*
 * Builds and shows alert dialogs. Every text or view overload funnels into a CCustomDialog builder
 * that sets the title and body and hands off to show. The content-only variant is the exception:
 * it uses CCustomDialog4 with no buttons. Overloads without a title use DEFAULT_TITLE, and missing
 * listeners are passed on as null. Each method shows the dialog at once and returns it, so callers
 * can dismiss it or reach its buttons.
 */
package common.Util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.view.View;
import android.widget.Button;

import common.UI.Component.CCustomDialog;
import common.UI.Component.CCustomDialog4;

/**
 * 알림 다이얼로그 표시.
 * type 0 은 확인 버튼 하나, 1 은 확인과 취소 버튼.
 */
public class CDialogUtil
{
	/** 제목이 없는 알림의 제목 */
	private static final String DEFAULT_TITLE = "알림";
	private static final String OK_TEXT = "확인";
	private static final String CANCEL_TEXT = "취소";

	/**
	 * Only TYPE_OK_CANCEL adds a cancel button; any other value, not just TYPE_OK, gives a single
	 * OK button.
	 */
	public static final int TYPE_OK = 0;
	public static final int TYPE_OK_CANCEL = 1;

	/**
	 * Shortest form: default title and no listeners.
	 */
	public static Dialog showAlertMsg(Context context, String msg, int type)
	{
		return showAlertMsg(context, DEFAULT_TITLE, msg, type, null, null, null);
	}

	public static Dialog showAlertMsg(Context context, String msg, int type, OnDismissListener dismissListener)
	{
		return showAlertMsg(context, DEFAULT_TITLE, msg, type, null, null, dismissListener);
	}

	public static Dialog showAlertMsg(Context context, String msg, int type, OnClickListener okListener, OnClickListener cancelListener)
	{
		return showAlertMsg(context, DEFAULT_TITLE, msg, type, okListener, cancelListener, null);
	}

	/**
	 * 확인 버튼과 닫힘 처리 (msg, type, ok, OnDismissListener).
	 * 마지막 인자를 Object 로 두어, null 을 넘기는 호출 (msg, type, ok, null) 은 위의 (ok, cancel) 형태로 결정된다.
	 */
	public static Dialog showAlertMsg(Context context, String msg, int type, OnClickListener okListener, Object dismissListener)
	{
		// Because of the cast, a non-null argument that is not an OnDismissListener throws
		// ClassCastException. The cancel listener is always null on this path.
		return showAlertMsg(context, DEFAULT_TITLE, msg, type, okListener, null, (OnDismissListener) dismissListener);
	}

	/**
	 * Same as the titled version but returns CCustomDialog, so the result can go straight into
	 * extractPositiveButton.
	 */
	public static CCustomDialog showAlertMsg(Context context, String msg, int type, OnClickListener okListener, OnClickListener cancelListener, OnDismissListener dismissListener)
	{
		return showAlertMsg(context, DEFAULT_TITLE, msg, type, okListener, cancelListener, dismissListener);
	}

	public static Dialog showAlertMsg(Context context, String title, String msg, int type, OnDismissListener dismissListener)
	{
		return showAlertMsg(context, title, msg, type, null, null, dismissListener);
	}

	public static CCustomDialog showAlertMsg(Context context, String title, String msg, int type, OnClickListener okListener, OnClickListener cancelListener, OnDismissListener dismissListener)
	{
		// Text-message path; the next overload differs only by putting a view in the body.
		CCustomDialog dialog = new CCustomDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		return show(dialog, type, okListener, cancelListener, dismissListener);
	}

	/** 가운데 영역에 content 를 넣은 다이얼로그 */
	public static Dialog showAlertMsg(Context context, String title, View content, int type, OnClickListener okListener, OnClickListener cancelListener, OnDismissListener dismissListener)
	{
		CCustomDialog dialog = new CCustomDialog(context);
		dialog.setTitle(title);
		dialog.setView(content);
		return show(dialog, type, okListener, cancelListener, dismissListener);
	}

	/** 버튼 없이 content 만 보여주는 다이얼로그 (content 가 직접 닫는다) */
	public static CCustomDialog4 showAlertMsg(Context context, String title, View content, OnDismissListener dismissListener)
	{
		CCustomDialog4 dialog = new CCustomDialog4(context);
		dialog.setTitle(title);
		dialog.setView(content);
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
		return dialog;
	}

	public static Button extractPositiveButton(CCustomDialog dialog)
	{
		// Accepts a null dialog so it can be chained on any result.
		return dialog == null ? null : dialog.getPositiveButton();
	}

	private static CCustomDialog show(CCustomDialog dialog, int type, OnClickListener okListener, OnClickListener cancelListener, OnDismissListener dismissListener)
	{
		// The OK button is added for every type, and a null listener is passed through as is.
		dialog.setPositiveButton(OK_TEXT, okListener);
		if (type == TYPE_OK_CANCEL)
		{
			dialog.setNegativeButton(CANCEL_TEXT, cancelListener);
		}
		// The dismiss listener is attached before show, so it is in place for the dialog's whole
		// life.
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
		return dialog;
	}
}
