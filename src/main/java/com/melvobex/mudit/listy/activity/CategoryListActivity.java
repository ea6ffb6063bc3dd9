/*
 * Shows a grid of nine item categories with their item counts from ListyDatabaseHelper, and opens
 * CategoryNotesActivity for the tapped one. onCreate fixes the titles, and onResume refills the
 * counts and sets a new adapter. openCategory maps a grid position to the same type code used for
 * that position's count and passes it as the ItemType extra.
 */
package com.melvobex.mudit.listy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.list.adapter.CategoryAdapter;

import app.listy.storage.ListyDatabaseHelper;

import androidx.appcompat.app.AppCompatActivity;

import com.melvobex.mudit.listy.R;

public class CategoryListActivity extends AppCompatActivity {
  public Context context;
  public ListyDatabaseHelper itemStore;

  public GridView gridView;
  public String[] categoryTitles;
  public int[] categoryCounts;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_category_list);
    context = this;
    itemStore = new ListyDatabaseHelper(context);
    gridView = findViewById(R.id.gridViewItems);
    categoryTitles = new String[]{
        context.getString(R.string.categ_notes),
        context.getString(R.string.categ_simple_list),
        context.getString(R.string.categ_notes_list),
        context.getString(R.string.categ_check_list),
        context.getString(R.string.categ_task_list),
        context.getString(R.string.categ_web_list),
        context.getString(R.string.categ_pinned_items),
        context.getString(R.string.categ_locked_items),
        context.getString(R.string.categ_reminder_items)
    };
    // Indices must stay aligned with categoryTitles, the countItems calls in onResume and the
    // switch in openCategory.
    categoryCounts = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
  }

  @Override
  public void onResume() {
    super.onResume();
    // Item type codes, in the order of categoryTitles.
    categoryCounts[0] = itemStore.countItems(1005);
    categoryCounts[1] = itemStore.countItems(1004);
    categoryCounts[2] = itemStore.countItems(1003);
    categoryCounts[3] = itemStore.countItems(1002);
    categoryCounts[4] = itemStore.countItems(1001);
    categoryCounts[5] = itemStore.countItems(1006);
    categoryCounts[6] = itemStore.countItems(111);
    categoryCounts[7] = itemStore.countItems(112);
    categoryCounts[8] = itemStore.countItems(113);
    // A new adapter and click listener are set on each resume, using the refilled counts array.
    gridView.setAdapter(new CategoryAdapter(context, categoryTitles, categoryCounts));
    gridView.setOnItemClickListener(this::openCategory);
  }

  public void openCategory(AdapterView<?> adapterView, View view, int position, long id) {
    Intent categoryNotes = new Intent(context, CategoryNotesActivity.class);

    // Position 0, and any position outside 1 to 8, keeps the default 1005, which matches
    // categoryCounts[0].
    int itemType = 1005;
    switch (position) {
      case 1: itemType = 1004; break;
      case 2: itemType = 1003; break;
      case 3: itemType = 1002; break;
      case 4: itemType = 1001; break;
      case 5: itemType = 1006; break;
      case 6: itemType = 111; break;
      case 7: itemType = 112; break;
      case 8: itemType = 113; break;
      default: break;
    }
    categoryNotes.putExtra("ItemType", itemType);
    startActivity(categoryNotes);
  }
}
