/*
 * Holds one statistics record as the server sends it: an id, a year, and the total both as a raw
 * string and as a display string. All four values stay strings. The fragment parses totalCount to
 * a float for its chart, and the adapter shows year and totalCountFormatted.
 */
package com.dorriria.fragment.statistics;

public class Model_Statistics {

    public String statisticId;
    public String year;
    public String totalCount;
    public String totalCountFormatted;


    public Model_Statistics(String statisticId, String year, String totalCount, String totalCountFormatted) {
        this.statisticId = statisticId;
        this.year = year;
        this.totalCount = totalCount;
        this.totalCountFormatted = totalCountFormatted;

    }

    public String getStatisticId() {
        return statisticId;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getTotalCountFormatted() {
        return totalCountFormatted;
    }

    public String getYear() {
        return year;
    }

    public void setStatisticId(String statisticId) {
        this.statisticId = statisticId;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalCountFormatted(String totalCountFormatted) {
        this.totalCountFormatted = totalCountFormatted;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
