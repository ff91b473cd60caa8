package common.UI.Search;

/**
 * 파워검색 결과리스트에 보여질 데이터입니다.
 */
public class CPowerSearchAdapterData
{
    /** 종목 코드 (출력X) */
    public String code;
    /** 종목 명 */
    public String name;
    /** 조건 값 */
    public String[] values;

    /** 어댑터에 만들어져 있는 테이블의 행 값을 정렬하기 위해 사용합니다.
     * @param columnIndex int 형식의 Column index값
     * @return Object 형식의 값을 반환함*/
    public Object getCompareValue(int columnIndex) {
        // Index -1 selects the name. Any other index must fall within values, otherwise an
        // ArrayIndexOutOfBoundsException is thrown.
        if (columnIndex == -1) {
            return this.name;   // 종목 명에 대한 값임. Column Index값이 -1 이면 종목명(ColumnName)으로 정렬한다.
        } else {
            return this.values[columnIndex];    // 해당 열의 값임.
        }
    }
}
