package com.WelriDex.EXTStock.UI;

import common.UI.CCommonActivity;

/**
 * 앱 실행(Launcher) Activity.
 * 푸시, 잠금화면, 위젯, 웹페이지 등 외부에서 앱을 여는 모든 Intent 는 getPackageName()+".UI.CMaster" 로 온다.
 * 동작은 메인 프레임 CCommonActivity 가 갖는다.
 */
public class CMaster extends CCommonActivity {
}
