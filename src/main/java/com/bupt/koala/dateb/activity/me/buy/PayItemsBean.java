/*
 * Holds one purchase option as parsed data; the shown code reads only cycle, discount and
 * memberId, and the remaining fields appear only in toString.
 */
package com.bupt.koala.dateb.activity.me.buy;

public class PayItemsBean {

    private String currency;
    /**
     * Length of the option in months: the adapter shows it with a month label and divides the
     * store price by it.
     */
    private int cycle;
    private float dailyConsum;
    /**
     * Zero means no discount tag is shown; any other value is shown with a suffix string.
     */
    private int discount;
    /**
     * Key into the store SKU map, and the value that is passed on when a row is clicked.
     */
    private String memberId;
    private int price;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public float getDailyConsum() {
        return dailyConsum;
    }

    public void setDailyConsum(float dailyConsum) {
        this.dailyConsum = dailyConsum;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Lists every field; the adapter logs this string for each bound row.
     */
    @Override
    public String toString() {
        return "PayItemsBean{" +
                "currency='" + currency + '\'' +
                ", cycle=" + cycle +
                ", dailyConsum=" + dailyConsum +
                ", discount=" + discount +
                ", memberId='" + memberId + '\'' +
                ", price=" + price +
                '}';
    }
}
