/*
 * Sorts three result rows with CPowerAdapterDataComparator, given a direction flag and a column
 * index, and reads the names back in order. Index 0 picks the first entry of values; -1 picks the
 * name.
 */
package common.UI.Search;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * 검색 결과 열 정렬 규칙(CPowerAdapterDataComparator) : 콤마가 있는 수는 수로, 종목명(-1)은 글자로, 방향을 바꾸면 반대로.
 */
public class CPowerSortRuleTest {

	private static CPowerSearchAdapterData row(String name, String value) {
		CPowerSearchAdapterData d = new CPowerSearchAdapterData();
		d.name = name;
		d.values = new String[] { value };
		return d;
	}

	private static String names(List<CPowerSearchAdapterData> rows) {
		StringBuilder sb = new StringBuilder();
		for (CPowerSearchAdapterData d : rows)
			sb.append(d.name);
		return sb.toString();
	}

	@Test
	public void numbersWithCommasSortAsNumbersNamesAsTextBothWays() {
		List<CPowerSearchAdapterData> rows = new ArrayList<>();
		rows.add(row("B", "1,200"));
		rows.add(row("A", "950"));
		rows.add(row("C", "-3.50"));

		// With true the values come out ascending as numbers: -3.50, 950, 1,200; comparing "1,200"
		// and "950" as text would put B first.
		Collections.sort(rows, new CPowerAdapterDataComparator(true, 0));
		assertEquals("CAB", names(rows));
		Collections.sort(rows, new CPowerAdapterDataComparator(false, 0));
		assertEquals("BAC", names(rows));
		// Column -1 compares names as text, giving ABC.
		Collections.sort(rows, new CPowerAdapterDataComparator(true, -1));
		assertEquals("ABC", names(rows));
	}
}
