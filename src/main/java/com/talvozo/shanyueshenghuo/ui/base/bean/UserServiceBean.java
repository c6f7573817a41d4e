/*
 * Holds one service that a user offers: ids linking it to the user, skill and skill tag, price and
 * unit, click, buy and sale counters, score, state, hot flag, sort value, close info, creation and
 * update times, and the skill and tag names. All eighteen fields are Strings with plain getters
 * and setters, so numbers come in and go out unparsed and any field may be null. Applys_infoBean
 * keeps a list of these, and its toString prints each one through this class's toString.
 */
package com.talvozo.shanyueshenghuo.ui.base.bean;

public class UserServiceBean {
    /**
     * The service's own id, separate from user_id, which links to the owning user.
     */
    private String id;
    private String user_id;
    /**
     * The skill and tag ids are stored apart from service_skill_name and service_skill_tag_name,
     * and nothing here keeps the ids and names in sync.
     */
    private String skill_id;
    private String skill_tag_id;
    /**
     * The price is text that goes with unit; no number or currency handling happens here.
     */
    private String service_price;
    private String unit;
    /**
     * The click, buy and sale counters are Strings, so they must be parsed before any counting.
     */
    private String service_click;
    private String service_buy;
    private String service_sale;
    /**
     * The score is a String; any averaging or rounding is done elsewhere.
     */
    private String service_score;
    /**
     * The state and is_hot values are stored as given, and the bean gives them no meaning.
     */
    private String service_state;
    private String is_hot;
    /**
     * A String, so sorting by it compares text: "10" comes before "9" unless it is parsed as a
     * number first.
     */
    private String sort;
    private String close_info;
    /**
     * The timestamps are kept as the given text and are never parsed or checked.
     */
    private String created_at;
    private String updated_at;
    /**
     * Display names kept with the service, so showing them needs no further lookup.
     */
    private String service_skill_name;
    private String service_skill_tag_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSkill_id() {
        return skill_id;
    }

    public void setSkill_id(String skill_id) {
        this.skill_id = skill_id;
    }

    public String getSkill_tag_id() {
        return skill_tag_id;
    }

    public void setSkill_tag_id(String skill_tag_id) {
        this.skill_tag_id = skill_tag_id;
    }

    public String getService_price() {
        return service_price;
    }

    public void setService_price(String service_price) {
        this.service_price = service_price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getService_click() {
        return service_click;
    }

    public void setService_click(String service_click) {
        this.service_click = service_click;
    }

    public String getService_buy() {
        return service_buy;
    }

    public void setService_buy(String service_buy) {
        this.service_buy = service_buy;
    }

    public String getService_sale() {
        return service_sale;
    }

    public void setService_sale(String service_sale) {
        this.service_sale = service_sale;
    }

    public String getService_score() {
        return service_score;
    }

    public void setService_score(String service_score) {
        this.service_score = service_score;
    }

    public String getService_state() {
        return service_state;
    }

    public void setService_state(String service_state) {
        this.service_state = service_state;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getClose_info() {
        return close_info;
    }

    public void setClose_info(String close_info) {
        this.close_info = close_info;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getService_skill_name() {
        return service_skill_name;
    }

    public void setService_skill_name(String service_skill_name) {
        this.service_skill_name = service_skill_name;
    }

    public String getService_skill_tag_name() {
        return service_skill_tag_name;
    }

    public void setService_skill_tag_name(String service_skill_tag_name) {
        this.service_skill_tag_name = service_skill_tag_name;
    }

    @Override
    public String toString() {
        // Every field is quoted, so a null prints as null and an empty value prints as ''.
        return "UserServiceBean{" +
                "id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", skill_id='" + skill_id + '\'' +
                ", skill_tag_id='" + skill_tag_id + '\'' +
                ", service_price='" + service_price + '\'' +
                ", unit='" + unit + '\'' +
                ", service_click='" + service_click + '\'' +
                ", service_buy='" + service_buy + '\'' +
                ", service_sale='" + service_sale + '\'' +
                ", service_score='" + service_score + '\'' +
                ", service_state='" + service_state + '\'' +
                ", is_hot='" + is_hot + '\'' +
                ", sort='" + sort + '\'' +
                ", close_info='" + close_info + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", service_skill_name='" + service_skill_name + '\'' +
                ", service_skill_tag_name='" + service_skill_tag_name + '\'' +
                '}';
    }
}
