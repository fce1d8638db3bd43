/*
 * Holds one stored payment option, a card or a wallet, as strings: card id, number, name, type,
 * image, expiry month and year and customer id. It also holds the wallet type and amount and
 * several flag fields. Nothing is parsed, so whoever reads expiry values, the wallet amount and
 * flags such as isSelected, is_connected and is_default_wallet_or_card must compare them as text.
 */
package com.callavel.pojo;

public class card_pojo {

    /**
     * Capitalised fields are assigned in their setters without this because each parameter name
     * differs by case; every field is null until set.
     */
    private String CardId;
    private String  CardExpiryMonth;
    private String CardExpiryYear;
    private String CardType;
    private String CardNumber;
    private String CardName;
    private String CardCustomerId;
    private String CardImage;
    /**
     * Stored independently of CardId; nothing here checks whether it matches this card's id.
     */
    private String default_card_id;
    /**
     * A text flag, not a boolean; the values it may hold are decided by the callers.
     */
    private String isSelected;
    private String  type_wallet;
    /**
     * The amount is a string, so summing or comparing balances needs parsing at the caller, which
     * must also handle null.
     */
    private String amount_wallet;
    private String is_default_wallet_or_card;
    private String is_connected;


    public String getIs_connected() {
        return is_connected;
    }

    public void setIs_connected(String is_connected) {
        this.is_connected = is_connected;
    }

    public String getType_wallet() {
        return type_wallet;
    }

    public void setType_wallet(String type_wallet) {
        this.type_wallet = type_wallet;
    }

    public String getAmount_wallet() {
        return amount_wallet;
    }

    public void setAmount_wallet(String amount_wallet) {
        this.amount_wallet = amount_wallet;
    }

    public String getIs_default_wallet_or_card() {
        return is_default_wallet_or_card;
    }

    public void setIs_default_wallet_or_card(String is_default_wallet_or_card) {
        this.is_default_wallet_or_card = is_default_wallet_or_card;
    }

    public void setCardId(String cardId)
    {
        CardId=cardId;
    }

    public String getCardId()
    {return CardId;}

    public String getCardExpiryMonth() {
        return CardExpiryMonth;
    }

    public void setCardExpiryMonth(String cardExpiryMonth) {
        CardExpiryMonth = cardExpiryMonth;
    }

    public void setCardExpiryYear(String cardExpiryYear) {
        CardExpiryYear = cardExpiryYear;
    }

    public String getCardExpiryYear() {
        return CardExpiryYear;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }
    public String getCardNumber() {
        return CardNumber;
    }

    public String getCardName() {
        return CardName;
    }

    public void setCardName(String cardName) {
        CardName = cardName;
    }
    public String getCardCustomerId() {
        return CardCustomerId;
    }

    public void setCardCustomerId(String cardCustomerId) {
        CardCustomerId = cardCustomerId;
    }
    public void setDefault_card_id(String default_card_id)
    {this.default_card_id=default_card_id;}

    public String getCardImage() {
        return CardImage;
    }

    public void setCardImage(String cardImage) {
        CardImage = cardImage;
    }

    public String getDefault_card_id()
    { return default_card_id;}
    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}
