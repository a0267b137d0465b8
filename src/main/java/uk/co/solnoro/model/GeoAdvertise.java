package uk.co.solnoro.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table kept for ads tied to a place; no screen reads it yet.
 */
@DatabaseTable(tableName = GeoAdvertise.TABLE_NAME)
public class GeoAdvertise {

    public static final String TABLE_NAME = "geo_ads";

    @DatabaseField(columnName = "_id", id = true)
    private Long id;
}
