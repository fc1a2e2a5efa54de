/*
 * Drives a sectioned ListView built from two lists: a title row, the Repository rows, a second
 * title row, then the NutrientBean rows. For example, with 2 repositories and 3 nutrients there
 * are 7 rows: 0 title, 1–2 repositories, 3 title, 4–6 nutrients. When one list is empty its
 * section and title are dropped, and only one title at position 0 remains. getItemViewType returns
 * 0 for title rows and 1 for content rows. getItem maps a row position back to a list index.
 * getView binds each row through the matching holder.
 */
package com.js.shiance.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.bean.NutrientBean;
import com.js.shiance.app.bean.Repository;

import java.util.List;

public class NutrientAdapter extends BaseAdapter {
	private Context context;
	private List<Repository> repositoryList;
	private List<NutrientBean> nutrientList;

	public NutrientAdapter(Context context, List<Repository> repositoryList,
			List<NutrientBean> nutrientList) {
		this.context = context;
		this.repositoryList = repositoryList;
		this.nutrientList = nutrientList;
	}

	public void notifyData(List<Repository> repositoryList,
			List<NutrientBean> nutrientList) {
		this.repositoryList = repositoryList;
		this.nutrientList = nutrientList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Empty repositories give 1 + nutrients rows, and empty nutrients give repositories + 1.
		// If both lists are empty the count is 1, a lone title row.
		if (repositoryList.size() == 0) {
			return nutrientList.size() + 1;
		} else if (nutrientList.size() == 0) {
			return repositoryList.size() + 1;
		} else {
			return repositoryList.size() + 1 + nutrientList.size() + 1;
		}

	}

	private Repository item;
	private NutrientBean nutrient;

	@Override
	public Object getItem(int position) {
		// Title rows fall through to null. For content rows the index is the position minus the
		// titles before it.
		if (this.getItemViewType(position) == 1) {
			if (repositoryList.size() == 0) {
				int newpostion = position - 1;
				NutrientBean nutrientBean = nutrientList.get(newpostion);
				return nutrientBean;
			} else if (position <= repositoryList.size()) {
				int newpostion = position - 1;
				Repository repository = repositoryList.get(newpostion);
				return repository;
			} else if (position != repositoryList.size() + 1) {
				// Skips the first title, the repository rows and the second title. With 2
				// repositories, position 4 maps to nutrientList index 4 - 2 - 2 = 0.
				int newpostion = position - repositoryList.size() - 1 - 1;
				NutrientBean nutrientBean = nutrientList.get(newpostion);
				return nutrientBean;
			}
		}
		return null;
	}

	@Override
	public int getItemViewType(int position) {
		// The second title exists only when repositories are present. With an empty repository
		// list, position 1 is the first nutrient row, not a title.
		if (position == 0
				|| (position == repositoryList.size() + 1 && repositoryList
						.size() != 0)) {
			return 0;
		}
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		// Two types let the ListView recycle only same-type rows, so the tag casts in getView
		// always find the matching holder class.
		return 2;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = this.getItemViewType(position);
		ViewTitleHolder holder1 = null;
		ViewContentHolder holder2 = null;
		// The data object is fetched before binding and kept in the shared fields. Title rows
		// leave item and nutrient at their previous values, or set nutrient to null at position 0
		// when there are no repositories; only content rows read these fields.
		if (repositoryList.size() == 0) {
			nutrient = (NutrientBean) getItem(position);
		} else {
			if (position <= repositoryList.size() && position != 0) {
				item = (Repository) getItem(position);

			} else if (position > repositoryList.size()
					&& position != repositoryList.size() + 1) {
				nutrient = (NutrientBean) getItem(position);
			}
		}

		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = View.inflate(context, R.layout.list_inflate, null);
				holder1 = new ViewTitleHolder();
				holder1.v_gotogon = convertView.findViewById(R.id.v_gotogon);
				holder1.tv = (TextView) convertView
						.findViewById(R.id.tv_nutrient_item);
				convertView.setTag(holder1);
				break;

			case 1:
				convertView = View.inflate(context, R.layout.list_inflate1,
						null);
				holder2 = new ViewContentHolder();
				holder2.tv1 = (TextView) convertView
						.findViewById(R.id.tv1_nutrient_item);
				holder2.tv2 = (TextView) convertView
						.findViewById(R.id.tv2_nutrient_item);
				convertView.setTag(holder2);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case 0:
				holder1 = (ViewTitleHolder) convertView.getTag();
				break;

			case 1:
				holder2 = (ViewContentHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		switch (type) {
		case 0:
			// When repositories are empty, the single title at position 0 uses the nutrient
			// section string. Otherwise position 0 uses the repository section string.
			if (repositoryList.size() == 0) {
				holder1.tv.setText(context.getResources().getString(
						R.string.product_nutrition_tese_baike));
				holder1.tv.setVisibility(View.VISIBLE);
				holder1.v_gotogon.setVisibility(View.VISIBLE);
			} else if (position == 0) {
				holder1.tv.setText(context.getResources().getString(
						R.string.product_nutrition_tese));
				holder1.tv.setVisibility(View.VISIBLE);
				holder1.v_gotogon.setVisibility(View.VISIBLE);
			} 
			// The second title at position repositories + 1 carries the nutrient section string.
			// When repositories are empty this position is a content row, so this branch never
			// runs for a title then.
			if(position == repositoryList.size() + 1 && nutrientList.size() != 0){
					holder1.tv.setText(context.getResources().getString(
							R.string.product_nutrition_tese_baike));
					holder1.tv.setVisibility(View.VISIBLE);
					holder1.v_gotogon.setVisibility(View.VISIBLE);
				
			}

			break;
		case 1:
			// Repository rows are positions 1 through repositoryList.size(). Nutrient rows come
			// after the second title, or start at position 1 when there are no repositories.
			if (position <= repositoryList.size()
					&& repositoryList.size() != 0 && position != 0) {
				holder2.tv1.setText(item.getNutritionName());
				holder2.tv2.setText(item.getDefine());
			} else if (position > repositoryList.size() + 1
					|| (position == repositoryList.size() + 1
							&& repositoryList.size() == 0)) {
				holder2.tv1.setText(nutrient.getName());
				holder2.tv2.setText(nutrient.getDesc());
			}
			break;
		default:
			break;
		}
		return convertView;
	}

	class ViewTitleHolder {
		private View v_gotogon;
		private TextView tv;
	}

	class ViewContentHolder {
		private TextView tv1;
		private TextView tv2;
	}

}
