/*
 * Holds an id, title, description, price, currency, amount and amount description, all as strings
 * set and read through plain accessors. The class has no JSON annotations, so LoganSquare cannot
 * map it, and values come only through the setters.
 */
package sex.only.mvp.models;

/**
 * One row of the store list.
 */
public class InAppAdapterModel {

    private String id;

    private String title;

    private String description;

    private String price;

    private String currency;

    private String amount;

    private String amountDescription;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Price and amount are separate text values; nothing here links one to the other or checks
     * their format.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountDescription() {
        return amountDescription;
    }

    public void setAmountDescription(String amountDescription) {
        this.amountDescription = amountDescription;
    }
}
