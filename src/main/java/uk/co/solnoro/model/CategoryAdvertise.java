package uk.co.solnoro.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An ad shown in the pager of one category's subcategory screen, for its region.
 */
@DatabaseTable(tableName = CategoryAdvertise.TABLE_NAME)
public class CategoryAdvertise extends Advertise {

    public static final String TABLE_NAME = "category_ads";

    @SerializedName("category_id")
    @DatabaseField(columnName = "category_id")
    private Long categoryId;
}
