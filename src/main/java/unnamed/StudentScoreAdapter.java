/*
 * List adapter that shows StudentScoreData records, one row per score, and uses the view-holder
 * pattern to reuse rows. The constructor keeps the list it is given rather than a copy, so changes
 * to that list appear only after notifyDataSetChanged. getView reuses a tagged convertView or
 * inflates a new row, then copies six text fields of the record into it.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.pth.R;
import com.iflytek.pthstationlib.boss.cmcc.data.StudentScoreData;

import java.util.List;

/**
 * 描述:历史成绩适配器, 将历次成绩显示到一个列表中供学生查看
 */
public class StudentScoreAdapter extends BaseAdapter {

	private List<StudentScoreData> scores = null;
	LayoutInflater inflater = null;

	public StudentScoreAdapter(Context context,
			List<StudentScoreData> studentScoreDataList) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		scores = studentScoreDataList;
	}

	@Override
	public int getCount() {
		// The list must be non-null; otherwise every call that reads it throws.
		return scores.size();
	}

	@Override
	public Object getItem(int position) {
		return scores.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every item reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view;

		// 判断convertview是否存在，存在则使用，否则创建新的view
		if (convertview == null || convertview.getTag() == null) {
			// A recycled view without a tag is not reused as a row, and a new row is inflated
			// instead.
			view = inflater.inflate(
					R.layout.student_score_history_child_item, null);
			viewHolder = new ViewHolder(view);
			// The holder is stored as the tag so that later reuse skips the findViewById lookups.
			view.setTag(viewHolder);

		} else {
			view = convertview;
			viewHolder = (ViewHolder) convertview.getTag();
		}

		StudentScoreData studentScoreData = (StudentScoreData) getItem(position);
		viewHolder.testDate.setText(studentScoreData.getmTestDate());
		viewHolder.score.setText(studentScoreData.getmScore());
		viewHolder.level.setText(studentScoreData.getmLevel());
		viewHolder.stuId.setText(studentScoreData.getmStuID());
		viewHolder.province.setText(studentScoreData.getmProvince());
		viewHolder.testSite.setText(studentScoreData.getmTestSite());

		return view;
	}

	/**
	 * Caches the row's child views, which are looked up once when the row is inflated.
	 */
	class ViewHolder {
		TextView testDate;
		TextView score;
		TextView level;
		TextView stuId;
		TextView province;
		TextView testSite;
		ImageView wholeLine;

		public ViewHolder(View view) {
			testDate = (TextView) view.findViewById(R.id.test_date_item);
			score = (TextView) view.findViewById(R.id.score_item);
			level = (TextView) view.findViewById(R.id.level_item);
			stuId = (TextView) view.findViewById(R.id.stuID_item);
			province = (TextView) view.findViewById(R.id.province_item);
			testSite = (TextView) view.findViewById(R.id.test_site_item);
			wholeLine = (ImageView) view
					.findViewById(R.id.score_query_result_test_date_item_layout_whole_line);
			// Build.VERSION.SDK is the API level as a string; from level 11 on, the divider line
			// is drawn with a software layer.
			if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
				wholeLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
	}

}
