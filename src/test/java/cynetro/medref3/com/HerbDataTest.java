/*
 * Drives the search screen that Start launches and reads back the list adapter's rows and the
 * record screen's text. The helpers set the spinner position and search text and then click
 * search, or they click a row and build the record activity from the intent it started. The tests
 * check names, label texts, ids, name order, open handles, text size, locale choice, and the
 * record query methods. The expected values assume a data set of six herbs.
 */
package cynetro.medref3.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ZoomControls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.Arrays;
import java.util.Map;

/** Jobs 2 to 6, 11 and 13: searching and listing table yxb, and the record screen. */
@RunWith(RobolectricTestRunner.class)
public class HerbDataTest {
	/** Titles, then texts, then ids of the listed rows. */
	private static String[][] list(medref3 screen) {
		ListView list = screen.findViewById(R.id.ListView1);
		// Column i of all three arrays describes the same row, in list order.
		String[][] rows = new String[3][list.getCount()];
		for (int i = 0; i < list.getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) list.getItemAtPosition(i);
			rows[0][i] = (String) row.get("ItemTitle");
			rows[1][i] = (String) row.get("ItemText");
			rows[2][i] = (String) row.get("ItemId");
		}
		return rows;
	}

	/**
	 * Spinner positions follow the column order of table yxb: 1 is name, 3 pinyin, 5 alias, 14
	 * gongneng.
	 */
	private static String[][] search(medref3 screen, int field, String text) {
		((Spinner) screen.findViewById(R.id.Spinner01)).setSelection(field);
		((EditText) screen.findViewById(R.id.EditText1)).setText(text);
		screen.findViewById(R.id.searchButton).performClick();
		return list(screen);
	}

	private static String[] sorted(String[] names) {
		String[] copy = names.clone();
		// String sorting compares UTF-16 code units, so this is the name order the list is
		// expected to have.
		Arrays.sort(copy);
		return copy;
	}

	private static showcontent open(medref3 screen, int row) {
		ListView list = screen.findViewById(R.id.ListView1);
		// A null view still reaches the item click listener with the position. The intent it
		// starts is then taken from the shadow.
		list.performItemClick(null, row, row);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		return Robolectric.buildActivity(showcontent.class, intent).setup().get();
	}

	@Test
	public void searchByNameMatchesNameOrAliasInNameOrder() throws Exception {
		medref3 screen = (medref3) Start.launch();
		// Taking the close-guard count before the search means the later comparison sees only
		// handles that this search left open.
		int open = ShadowCloseGuard.getErrors().size();
		String[][] rows = search(screen, 1, "棒槌");
		assertArrayEquals(new String[] {"人参"}, rows[0]);
		assertArrayEquals(new String[] {"甘、微苦，微温"}, rows[1]);
		assertEquals("cursors or databases left open", open, ShadowCloseGuard.getErrors().size());

		// An empty search text is expected to match all six rows, in name order.
		rows = search(screen, 1, "");
		assertEquals(6, rows[0].length);
		assertArrayEquals(sorted(rows[0]), rows[0]);
	}

	@Test
	public void searchByAnotherFieldShowsThatFieldWithItsLabel() throws Exception {
		medref3 screen = (medref3) Start.launch();
		String[][] rows = search(screen, 14, "疏散风热");
		assertArrayEquals(sorted(new String[] {"金银花", "薄荷"}), rows[0]);
		// For fields other than name, the row text is expected to be the field's label followed by
		// the stored value.
		assertTrue(Arrays.asList(rows[1]).contains("功能主治：清热解毒，疏散风热"));

		rows = search(screen, 3, "Gancao");
		assertArrayEquals(new String[] {"甘草"}, rows[0]);
		assertArrayEquals(new String[] {"拼音：Gancao"}, rows[1]);
	}

	@Test
	public void showAllListsEveryHerbInNameOrder() throws Exception {
		medref3 screen = (medref3) Start.launch();
		int open = ShadowCloseGuard.getErrors().size();
		screen.findViewById(R.id.showall).performClick();
		String[][] rows = list(screen);
		assertEquals("cursors or databases left open", open, ShadowCloseGuard.getErrors().size());
		assertEquals(6, rows[0].length);
		assertArrayEquals(sorted(rows[0]), rows[0]);
		int ginseng = Arrays.asList(rows[0]).indexOf("人参");
		assertEquals("甘、微苦，微温", rows[1][ginseng]);
		assertEquals("2", rows[2][ginseng]);
	}

	@Test
	public void tappingARowShowsThatHerbsRecord() throws Exception {
		medref3 screen = (medref3) Start.launch();
		search(screen, 5, "双花");
		showcontent record = open(screen, 0);
		assertEquals("6", record.getIntent().getStringExtra("activityMain"));
		String text = ((TextView) record.findViewById(R.id.TextView1)).getText().toString();
		// The text splits on blank lines into 17 parts, covering columns id through jingji, so
		// part 1 is the name and part 16 is jingji.
		String[] lines = text.split("\n\n");
		assertEquals(17, lines.length);
		assertEquals("名称：金银花", lines[1]);
		assertEquals("禁忌：脾胃虚寒者慎用", lines[16]);

		// An id that is not in the table is expected to show the where clause itself.
		Intent unknown = new Intent().putExtra("activityMain", "99");
		record = Robolectric.buildActivity(showcontent.class, unknown).setup().get();
		assertEquals("id = '99'", ((TextView) record.findViewById(R.id.TextView1)).getText().toString());
	}

	@Test
	public void zoomButtonsMoveTheTextSizeByTwo() throws Exception {
		medref3 screen = (medref3) Start.launch();
		screen.findViewById(R.id.showall).performClick();
		showcontent record = open(screen, 0);
		TextView text = record.findViewById(R.id.TextView1);
		ZoomControls zoom = record.findViewById(R.id.zoomcontrols);
		// getTextSize returns pixels, so sizes are compared in multiples of one sp. Child 1 zooms
		// in, from 18 to 20 sp, and child 0 zooms out, twice down to 16 sp.
		float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, record.getResources().getDisplayMetrics());
		assertEquals(18 * sp, text.getTextSize(), 0.01);
		zoom.getChildAt(1).performClick();
		assertEquals(20 * sp, text.getTextSize(), 0.01);
		zoom.getChildAt(0).performClick();
		zoom.getChildAt(0).performClick();
		assertEquals(16 * sp, text.getTextSize(), 0.01);
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void aTaiwanLocaleGetsTheTraditionalData() throws Exception {
		medref3 screen = (medref3) Start.launch();
		String[][] rows = search(screen, 1, "棒槌");
		assertArrayEquals(new String[] {"人參"}, rows[0]);
		String text = ((TextView) open(screen, 0).findViewById(R.id.TextView1)).getText().toString();
		assertTrue(text, text.contains("名称：人參\n"));
	}

	@Test
	public void recordQueriesReadTableYxbAsDocumented() throws Exception {
		medref3 screen = (medref3) Start.launch();
		// Columns are read by index, so index 16 is jingji and 17 is picsBLOB, which the loader
		// leaves null.
		String[][] all = screen.loadData_all("id = 2");
		assertEquals("人参", all[0][1]);
		assertEquals("不宜与藜芦、五灵脂同用", all[0][16]);
		assertNull(all[0][17]);

		// Built without an intent, this activity is used only for its query methods: row count,
		// sorted names, a LIKE where clause, and column 4 (latin) of one row.
		showcontent record = Robolectric.buildActivity(showcontent.class).setup().get();
		assertEquals(6, record.DBrecords());
		String[] names = record.loadData_name(0);
		assertArrayEquals(sorted(names), names);
		assertArrayEquals(new String[] {"甘草", "黄芪"}, record.loadData_name("location like '%内蒙古%'", 0));
		assertArrayEquals(new String[] {"Astragali Radix"}, record.loadData_content("id = '3'", 4));
	}
}
