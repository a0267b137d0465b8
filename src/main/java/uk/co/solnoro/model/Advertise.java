package uk.co.solnoro.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Row of the ads table: an image shown in the home pager of its region between date_from and
 * date_to. A tap opens company_id when set, else url.
 */
@DatabaseTable(tableName = Advertise.TABLE_NAME)
public class Advertise implements Serializable {

    public static final String TABLE_NAME = "ads";

    /**
     * Format of date_from and date_to, as the backend sends them.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @DatabaseField(columnName = "_id", id = true)
    private Long id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "image")
    private String image;

    @DatabaseField(columnName = "url")
    private String url;

    @SerializedName("company_id")
    @DatabaseField(columnName = "company_id")
    private Long companyId;

    @SerializedName("region_id")
    @DatabaseField(columnName = "region_id")
    private Long regionId;

    @SerializedName("date_from")
    @DatabaseField(columnName = "date_from")
    private String dateFrom;

    @SerializedName("date_to")
    @DatabaseField(columnName = "date_to")
    private String dateTo;

    /**
     * True while now lies between date_from and date_to, both included.
     *
     * @throws ParseException when a date is missing or not in DATE_FORMAT.
     */
    public boolean isValid() throws ParseException {
        if (dateFrom == null || dateTo == null) {
            throw new ParseException("No date window", 0);
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        Date now = new Date();
        return !now.before(format.parse(dateFrom)) && !now.after(format.parse(dateTo));
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public Long getRegionId() {
        return regionId;
    }

}
