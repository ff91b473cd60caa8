package common.UI.Search;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * "파워검색-차트 현재가" 의 Edit 입력 필터 정의. 입력 문자를 숫자, 콤마, 하이픈 기준으로 검사한다
 */
public class CPowerSearchInputFilter implements InputFilter {
    /** 하이픈(부호) 입력 허용 여부 */
    boolean m_isSign;
    
    /** 생성자 
	 * @param isSign boolean 타입의 값 */
    public CPowerSearchInputFilter(boolean isSign) {
        m_isSign = isSign;
    }

    /* (non-Javadoc)
     * @see android.text.InputFilter#filter(java.lang.CharSequence, int, int, android.text.Spanned, int, int) */
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) { // source : 입력문자열, start : 입력문자열의 첫 index값, end : 입력문자열의 마지막 index값, dest : 기존문자열, dstart : 기존문자열의 바꿀 문자열의 첫 index값 , dend : 기존문자열의 바꿀 문자열의 마지막 index값
        // The characters collected here are returned and replace the source text.
        StringBuffer checkedNumber = new StringBuffer();
        for (int i = start; i < end; i++) {

            // A hyphen counts only when typed at the very start and m_isSign is true.
            if (source.charAt(i) == '-') { // 입력 문자가 하이픈이면
                if (dstart == 0 && m_isSign) { // 기존 문자열의 가장 처음 위치이고,
                	checkedNumber.append('-'); // m_isSign값이 true인 경우.
                }
            } else if (source.charAt(i) == ',') { // 입력 문자가 콤마면
                checkedNumber.append(',');
            }else if (Character.isDigit(source.charAt(i))) { // if 문자가 숫자면
                // A dstart of 1 implies dest already holds a character, so dest.charAt(0) cannot
                // go out of range.
                if (dstart == 1 && (dest.charAt(0) == '0' && source.charAt(i) == '0')) { // dstart가 1이고 dest문자가 0이고 source문자가 0인경우는 키패드에 대고 '00'을 누를때임.
                    continue;
                } else {
                    checkedNumber.append(source.charAt(i));
                }
            }
        }
        // 검사를 통과한 문자만 반환함
        return checkedNumber.toString();
    }
}
