/*
 * Shows a list of choices passed in the launching intent, optionally narrowed by a search field,
 * and returns the tapped one to the caller. onCreate reads the extras, wires a RecyclerView to
 * SelectorAdapter, runs filterVariants once and scrolls to the preselected entry. filterVariants
 * rebuilds filteredVariants from variants on every text change, and the adapter reads that list
 * together with noteRes, selectedValue and withCountry straight from the activity. When a note
 * resource is given, row 0 is the note and every variant row is shifted down by one. A tap puts
 * the Variant into the launching intent under EXTRA_VARIANT and finishes with RESULT_OK.
 */
package org.nordatra.app.activityes.wsettings;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.nordatra.app.R;
import org.nordatra.base.mvp.MasterActivity;

import unnamed.AppUtils;
import unnamed.ColorResolver;
import unnamed.CountryFlag;
import unnamed.DividerDecoration;
import unnamed.NoteViewHolder;

public class WSelectorActivity extends MasterActivity {
	/**
	 * Boolean extra; when true, each row shows a flag looked up with the variant's value as the
	 * country code.
	 */
	public static final String EXTRA_COUNTRY = "EXTRA_COUNTRY";
	/**
	 * Required ArrayList of Variant parcelables, because filterVariants iterates it without a null
	 * check.
	 */
	public static final String EXTRA_VARIANTS = "EXTRA_VARIANTS";
	/**
	 * Compared with Variant.value to put the check mark on a row and to choose the initial scroll
	 * position.
	 */
	public static final String EXTRA_SELECTED = "EXTRA_SELECTED";
	public static final String EXTRA_NOTE = "EXTRA_NOTE";
	public static final String EXTRA_HEADER = "EXTRA_HEADER";
	/**
	 * Only the presence of this extra is checked, not its value.
	 */
	public static final String EXTRA_WITH_SEARCH = "EXTRA_WITH_SEARCH";

	/**
	 * Result extra that carries the chosen Variant back to the caller.
	 */
	public static final String EXTRA_VARIANT = "EXTRA_VARIANT";

	/**
	 * String resource id for the title, or -1 when the extra is absent, which keeps the default
	 * title.
	 */
	int headerRes;
	/**
	 * String resource id for the note row, or -1 when there is no note row.
	 */
	int noteRes;

	boolean withCountry;

	TextView searchInput;
	LinearLayoutManager layoutManager;
	RecyclerView recyclerView;
	SelectorAdapter adapter;

	String selectedValue;

	ArrayList<Variant> variants;
	/**
	 * Cleared and refilled in place by filterVariants; the adapter indexes into this list rather
	 * than into variants.
	 */
	final ArrayList<Variant> filteredVariants = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		withCountry = getIntent().getBooleanExtra(EXTRA_COUNTRY, false);
		variants = getIntent().getParcelableArrayListExtra(EXTRA_VARIANTS);
		selectedValue = getIntent().getStringExtra(EXTRA_SELECTED);
		noteRes = getIntent().getIntExtra(EXTRA_NOTE, -1);
		headerRes = getIntent().getIntExtra(EXTRA_HEADER, -1);
		// The layout has to be set before any findViewById call below.
		setContentView(R.layout.activity_wselector);

		Toolbar toolbar = (Toolbar) findViewById(R.id.topPanel);
		setupToolbar(toolbar, org.nordatra.styles.parent.R.drawable.ic_arrow_back_white_24dp);
		// This comes after setupToolbar, so ic_back is the navigation icon that the toolbar is
		// left with.
		toolbar.setNavigationIcon(org.nordatra.app.R.drawable.ic_back);

		if (headerRes != -1) {
			setTitle(headerRes);
		}

		searchInput = (TextView) findViewById(R.id.search);

		if (getIntent().hasExtra(EXTRA_WITH_SEARCH)) {
			searchInput.addTextChangedListener(searchWatcher);
		} else {
			// The hidden field is still read by filterVariants, so the list is filtered by
			// whatever text it holds.
			searchInput.setVisibility(View.GONE);
		}

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new SelectorAdapter();
		recyclerView.setAdapter(adapter);

		// Divider thickness is 1dp in pixels, truncated and never below 1; at density 2.625 it is
		// 2px, and at 0.75 it is 1px.
		int px = (int) Math.max(1f, android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics()));
		int color = ColorResolver.INSTANCE.getColor(this, org.nordatra.tenetds.R.color.deep_200);
		recyclerView.addItemDecoration(new DividerDecoration(color, px));

		// This must run after both searchInput and adapter are assigned, since filterVariants
		// reads the first and notifies the second.
		filterVariants();

		// Adapter position of the preselected variant, counting the note row. It stays 0 when
		// nothing matches selectedValue.
		int pos = 0;
		for (int i = 0; i < filteredVariants.size(); i++) {
			if (filteredVariants.get(i).value.equals(selectedValue)) {
				// With a note row, a match at i = 3 scrolls to adapter position 4.
				pos = noteRes != -1 ? i + 1 : i;
				break;
			}
		}
		recyclerView.scrollToPosition(pos);
	}

	/**
	 * Only onTextChanged does work, so the list is filtered again on every edit.
	 */
	TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			filterVariants();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Does a case-insensitive substring match, first against the literal title and then, if that
	 * is null or doesn't match, against the string of titleRes. For example, the filter "ger"
	 * keeps a variant titled "Germany". A variant with a null title and a titleRes of 0 never
	 * appears, while an empty filter keeps every other variant.
	 */
	void filterVariants() {
		filteredVariants.clear();
		String filterText = searchInput.getText().toString().toLowerCase();
		for (Variant variant : variants) {
			if (variant.title != null && variant.title.toLowerCase().contains(filterText)) {
				filteredVariants.add(variant);
			} else {
				if (variant.titleRes != 0) {
					String title = getString(variant.titleRes).toLowerCase();
					if (title.contains(filterText)) {
						filteredVariants.add(variant);

					}
				}
			}
		}
		// The list contents are replaced wholesale, so the whole adapter is refreshed.
		adapter.notifyDataSetChanged();
	}

	class SelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public int getItemViewType(int position) {
			// View type 1 is the note row, shown only at position 0 when a note exists; type 2 is
			// a variant row.
			if (position == 0 && noteRes > -1) {
				return 1;
			} else {
				return 2;
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == 1) {
				return new NoteViewHolder(parent);
			} else if (viewType == 2) {
				return new VariantViewHolder(parent);
			}
			return null;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (position == 0 && noteRes > -1) {
				((NoteViewHolder) holder).textView.setText(noteRes);
			} else {
				if (noteRes != -1) {
					// Removes the note row from the offset so the position indexes
					// filteredVariants.
					position--;
				}
				Variant variant = filteredVariants.get(position);
				((VariantViewHolder) holder).bind(variant);
				// Each bind installs a new listener holding the variant bound right now, so a
				// recycled view never returns the item it showed before.
				holder.itemView.setOnClickListener(new ItemClickListener(variant));
			}
		}

		@Override
		public int getItemCount() {
			// The variant count, plus one when the note row is present.
			int count = filteredVariants.size();
			if (noteRes != -1) {
				count++;
			}
			return count;
		}
	}

	class VariantViewHolder extends RecyclerView.ViewHolder {

		TextView nameView;

		public VariantViewHolder(ViewGroup parent) {
			super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wvariant, parent, false));

			nameView = (TextView) itemView.findViewById(R.id.name);
		}

		void bind(Variant item) {
			// A literal title takes precedence over titleRes.
			if (item.title != null) {
				nameView.setText(item.title);
			} else {
				nameView.setText(item.titleRes);
			}

			boolean rtl = AppUtils.INSTANCE.isRtl(WSelectorActivity.this);

			Drawable flagDrawable = null;
			if (withCountry) {
				flagDrawable = CountryFlag.forCode(item.value).getDrawable(WSelectorActivity.this);
			}

			Drawable checkDrawable = null;
			// Only the selected variant gets a check mark, tinted with primary_800.
			if (item.value.equals(selectedValue)) {
				checkDrawable = ResourcesCompat.getDrawable(getResources(), org.nordatra.app.R.drawable.ic_check, null);
				checkDrawable.setColorFilter(ColorResolver.INSTANCE.getColor(WSelectorActivity.this, org.nordatra.tenetds.R.color.primary_800), PorterDuff.Mode.SRC_IN);
			}

			nameView.setCompoundDrawablesWithIntrinsicBounds(org.nordatra.app.R.drawable.px1_empty, org.nordatra.app.R.drawable.px1_empty, org.nordatra.app.R.drawable.px1_empty, org.nordatra.app.R.drawable.px1_empty);
			// In right-to-left layouts the flag and the check swap sides, so the flag stays at the
			// start of the text and the check at the end.
			if(rtl) {
				nameView.setCompoundDrawablesWithIntrinsicBounds(checkDrawable, null, flagDrawable, null);
			}else {
				nameView.setCompoundDrawablesWithIntrinsicBounds(flagDrawable, null, checkDrawable, null);
			}

		}
	}

	class ItemClickListener implements View.OnClickListener {

		Variant variant;

		ItemClickListener(Variant item) {
			variant = item;
		}

		@Override
		public void onClick(View v) {
			// The launching intent is reused as the result, so the caller gets back its own extras
			// plus EXTRA_VARIANT.
			Intent intent = getIntent();
			intent.putExtra(EXTRA_VARIANT, variant);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Parcelable choice: value is the key used for selection, the result and the flag code, and
	 * title or titleRes supplies the visible text.
	 */
	public static class Variant implements Parcelable {
		public String value;
		public int titleRes;
		public String title;

		public Variant() {
		}

		public Variant(String value, int titleRes) {
			this.value = value;
			this.titleRes = titleRes;
		}

		public Variant(Parcel in) {
			// Reads the fields in the same order writeToParcel writes them (value, titleRes,
			// title); changing one order without the other breaks unparceling.
			this.value = in.readString();
			this.titleRes = in.readInt();
			this.title = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.value);
			dest.writeInt(this.titleRes);
			dest.writeString(this.title);
		}

		public static final Creator<Variant> CREATOR = new Creator<Variant>() {
			@Override
			public Variant createFromParcel(Parcel source) {
				return new Variant(source);
			}

			@Override
			public Variant[] newArray(int size) {
				return new Variant[size];
			}
		};
	}
}
