package uk.co.solnoro.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the regions table, filled from JSON by Gson and stored by ORMLite. The user's choice is
 * kept in the selected column; whole UK is never flagged.
 */
@DatabaseTable(tableName = Region.TABLE_NAME)
public class Region {

    public static final String TABLE_NAME = "regions";

    /**
     * Companies and ads of this region are shown whatever regions are chosen.
     */
    public static final Long WHOLE_UK_ID = 1L;

    @DatabaseField(columnName = "_id", id = true)
    private Long id;

    @DatabaseField(columnName = "name")
    private String name;

    /**
     * Only regions with 1 here are offered in the chooser.
     */
    @DatabaseField(columnName = "active")
    private int active;

    @DatabaseField(columnName = "selected")
    private boolean selected;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
