/*
 * Holds one invoice row as six strings: organisation name, date, time, reference code, total
 * amount and currency symbol. The total is kept as text, so no arithmetic, rounding or currency
 * formatting happens here; any display or sum must parse it first.
 */
package com.dorriria.model;

public class Model_Invoice {

    public String organisation_name;
    public String invoices_date;
    public String invoices_time;
    public String invoices_refcode;
    /**
     * A value such as 12.50 stays the exact string passed in, and a null or empty total is stored
     * without complaint.
     */
    public String invoice_amnt_total;
    public String currency_symbol;

    /**
     * Arguments are positional strings in the order organisation, date, time, reference code,
     * total, currency symbol; swapping a pair such as date and time still compiles.
     */
    public Model_Invoice(String organisation_name, String invoices_date, String invoices_time,
                         String invoices_refcode, String invoice_amnt_total,
                         String currency_symbol) {

        this.organisation_name  = organisation_name;
        this.invoices_date      = invoices_date;
        this.invoices_time      = invoices_time;
        this.invoices_refcode   = invoices_refcode;
        this.invoice_amnt_total = invoice_amnt_total;
        this.currency_symbol    = currency_symbol;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public String getInvoice_amnt_total() {
        return invoice_amnt_total;
    }

    public String getInvoices_date() {
        return invoices_date;
    }

    public String getInvoices_refcode() {
        return invoices_refcode;
    }

    public String getInvoices_time() {
        return invoices_time;
    }

    public String getOrganisation_name() {
        return organisation_name;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public void setInvoice_amnt_total(String invoice_amnt_total) {
        this.invoice_amnt_total = invoice_amnt_total;
    }

    public void setInvoices_date(String invoices_date) {
        this.invoices_date = invoices_date;
    }

    public void setInvoices_refcode(String invoices_refcode) {
        this.invoices_refcode = invoices_refcode;
    }

    public void setInvoices_time(String invoices_time) {
        this.invoices_time = invoices_time;
    }

    public void setOrganisation_name(String organisation_name) {
        this.organisation_name = organisation_name;
    }
}
