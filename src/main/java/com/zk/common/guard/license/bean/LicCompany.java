/*
 * Holds a customer company profile for the license data, with location codes and names, contact
 * fields and phone numbers, bound to XML through JAXB and to JSON through Gson annotations. Most
 * accessors only read or write a field. getRealPhone and getRealMobile instead rebuild the full
 * phone and mobile strings from their parts and store the result back into realPhone and
 * realMobile, so those two fields hold whatever a getter or setter last wrote. Serializers that
 * read fields directly see that stored value, not a freshly built one.
 */
package com.zk.common.guard.license.bean;

import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.StringUtils;

/**
 * With field access, JAXB binds the fields themselves rather than the getters, and Gson also reads
 * fields, so serialized output carries realPhone and realMobile as last stored. On the wire, phone
 * is named phone_ and mobile is named phone. phonePrefix and phoneSuffix carry a trailing
 * underscore in XML only and keep their plain field names in JSON.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class LicCompany {

    /**
     * The code fields and the name fields swap names on the wire: continents travels as
     * continentsCode, while continentsName travels as continents, in both XML and JSON.
     */
    @XmlElement(name = "continentsCode")
    @SerializedName("continentsCode")
    private String continents;

    /**
     * Travels as countryCode; the plain name country belongs to countryName below.
     */
    @XmlElement(name = "countryCode")
    @SerializedName("countryCode")
    private String country;

    /*
     * 大洲的名称
     */
    @XmlElement(name = "continents")
    @SerializedName("continents")
    private String continentsName;

    @XmlElement(name = "country")
    @SerializedName("country")
    private String countryName;

    private String city;

    private String name;

    private String email;

    /*
     * 联系人
     */
    private String contacts;

    /*
     * 详细地址
     */
    private String address;

    private String productsSuppliers;

    /*
     * 所属行业
     */
    private String industry;

    /*
     * 人数
     */
    private String persons;

    private String sign;

    private String timeZone;

    private String ip;

    /*
     * 真实的电话
     */
    @XmlElement(name = "phone_")
    @SerializedName("phone_")
    private String phone;

    /*
     * 区号前缀
     */
    @XmlElement(name = "phonePrefix_")
    private String phonePrefix;

    /*
     * 区号后缀
     */
    @XmlElement(name = "phoneSuffix_")
    private String phoneSuffix;

    /*
     * 区号前缀
     */
    private String phoneCountryCode;

    /*
     * 手机号
     */
    @SerializedName("phone")
    @XmlElement(name = "phone")
    private String mobile;

    /*
     * 完整的电话
     */
    private String realPhone;

    /*
     * 完整的手机号
     */
    private String realMobile;

    /**
     * Starts true on every new instance; only setFirstTime changes it.
     */
    private boolean firstTime = true;

    private String save;

    /**
     * Starts false on every new instance; only setValidate changes it.
     */
    private boolean validate = false;

    private String versionInfo;

    /*
     * 获取 name
     */
    public String getName() {
        return name;
    }

    /*
     * 设置 name
     */
    public void setName(String name) {
        this.name = name;
    }

    /*
     * 获取 email
     */
    public String getEmail() {
        return email;
    }

    /*
     * 设置 email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /*
     * 获取 address
     */
    public String getAddress() {
        return address;
    }

    /*
     * 设置 address
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /*
     * 获取 realPhone
     */
    public String getRealPhone() {
        // Rebuilds realPhone only when both phone and phonePrefix are non-blank. If either is
        // blank, the stored realPhone is returned untouched, whether null or set through
        // setRealPhone.
        if (!StringUtils.isBlank(phone) && !StringUtils.isBlank(phonePrefix)) {
            List<String> parts = Lists.newArrayList();
            if (!StringUtils.isBlank(phonePrefix)) {
                parts.add(phonePrefix);
            }
            if (!StringUtils.isBlank(phone)) {
                parts.add(phone);
            }
            // The suffix is optional and is left out, together with its separator, when blank.
            if (!StringUtils.isBlank(phoneSuffix)) {
                parts.add(phoneSuffix);
            }
            // Joins the parts with hyphens. For example, prefix 010, phone 5550100 and suffix 12
            // give 010-5550100-12, or 010-5550100 with a blank suffix. The result is cached in the
            // field as a side effect of reading.
            realPhone = StringUtils.join(parts, "-");
        }
        return realPhone;
    }

    /*
     * 设置 phone
     */
    public void setPhone(String phone) {
        // Changing the number does not update realPhone by itself; the new value shows only after
        // getRealPhone runs.
        this.phone = phone;
    }

    /*
     * 获取 contacts
     */
    public String getContacts() {
        return contacts;
    }

    /*
     * 设置 contacts
     */
    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    /*
     * 获取 firstTime
     */
    public boolean isFirstTime() {
        return firstTime;
    }

    /*
     * 设置 firstTime
     */
    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    /*
     * 获取 continents
     */
    public String getContinents() {
        return continents;
    }

    /*
     * 设置 continents
     */
    public void setContinents(String continents) {
        this.continents = continents;
    }

    /*
     * 获取 country
     */
    public String getCountry() {
        return country;
    }

    /*
     * 设置 country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /*
     * 获取 city
     */
    public String getCity() {
        return city;
    }

    /*
     * 设置 city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /*
     * 获取 timeZone
     */
    public String getTimeZone() {
        return timeZone;
    }

    /*
     * 设置 timeZone
     */
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /*
     * 获取 ip
     */
    public String getIp() {
        return ip;
    }

    /*
     * 设置 ip
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /*
     * 获取 productsSuppliers
     */
    public String getProductsSuppliers() {
        return productsSuppliers;
    }

    /*
     * 设置 productsSuppliers
     */
    public void setProductsSuppliers(String productsSuppliers) {
        this.productsSuppliers = productsSuppliers;
    }

    /*
     * 获取 save
     */
    public String getSave() {
        return save;
    }

    /*
     * 设置 save
     */
    public void setSave(String save) {
        this.save = save;
    }

    /*
     * 获取 phonePrefix
     */
    public String getPhonePrefix() {
        return phonePrefix;
    }

    /*
     * 设置 phonePrefix
     */
    public void setPhonePrefix(String phonePrefix) {
        this.phonePrefix = phonePrefix;
    }

    /*
     * 获取 phoneCountryCode
     */
    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    /*
     * 设置 phoneCountryCode
     */
    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    /*
     * 获取 realMobile
     */
    public String getRealMobile() {
        // Rebuilds realMobile only when mobile is non-blank; otherwise the stored value, possibly
        // null, is returned.
        if (!StringUtils.isBlank(mobile)) {
            // A null phoneCountryCode counts as empty, so country code 44 and mobile 7700900123
            // give 447700900123, and no code gives the mobile alone. No separator is inserted.
            realMobile = StringUtils.defaultString(phoneCountryCode) + mobile;
        }
        return realMobile;
    }

    /*
     * 设置 mobile
     */
    public void setMobile(String mobile) {
        // As with setPhone, realMobile is refreshed only on the next getRealMobile call.
        this.mobile = mobile;
    }

    /*
     * 获取 industry
     */
    public String getIndustry() {
        return industry;
    }

    /*
     * 设置 industry
     */
    public void setIndustry(String industry) {
        this.industry = industry;
    }

    /*
     * 获取 persons
     */
    public String getPersons() {
        return persons;
    }

    /*
     * 设置 persons
     */
    public void setPersons(String persons) {
        this.persons = persons;
    }

    /*
     * 获取 phone
     */
    public String getPhone() {
        return phone;
    }

    /*
     * 获取 mobile
     */
    public String getMobile() {
        return mobile;
    }

    /*
     * 设置 realPhone
     */
    public void setRealPhone(String realPhone) {
        // A value set here lasts only until getRealPhone next finds both phone and phonePrefix
        // non-blank and overwrites it.
        this.realPhone = realPhone;
    }

    /*
     * 设置 realMobile
     */
    public void setRealMobile(String realMobile) {
        // Overwritten by the next getRealMobile call whenever mobile is non-blank.
        this.realMobile = realMobile;
    }

    /*
     * 获取 phoneSuffix
     */
    public String getPhoneSuffix() {
        return phoneSuffix;
    }

    /*
     * 设置 phoneSuffix
     */
    public void setPhoneSuffix(String phoneSuffix) {
        this.phoneSuffix = phoneSuffix;
    }

    /*
     * 获取 sign
     */
    public String getSign() {
        return sign;
    }

    /*
     * 设置 sign
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    /*
     * 获取 validate
     */
    public boolean isValidate() {
        return validate;
    }

    /*
     * 设置 validate
     */
    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    /*
     * 获取 continentsName
     */
    public String getContinentsName() {
        return continentsName;
    }

    /*
     * 设置 continentsName
     */
    public void setContinentsName(String continentsName) {
        this.continentsName = continentsName;
    }

    /*
     * 获取 countryName
     */
    public String getCountryName() {
        return countryName;
    }

    /*
     * 设置 countryName
     */
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }
}
