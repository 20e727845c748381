/*
 * Top-level license document bound to an XML root named xmlInfo and to JSON through Gson. It holds
 * an id, the company profile, the licensed modules and a list of errors, each reached by a plain
 * getter and setter pair with no checks or copying.
 */
package com.zk.common.guard.license.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "xmlInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class LicInfo {

    @XmlElement
    private String id;

    @XmlElement(name = "company")
    @SerializedName("company")
    private LicCompany company;

    /**
     * In XML the modules sit as module elements inside one license element; in JSON the array
     * itself is named license.
     */
    @XmlElementWrapper(name = "license")
    @XmlElement(name = "module")
    @SerializedName("license")
    private List<LicModule> modules;

    /**
     * Likewise each error is an item element inside an error wrapper, and the JSON array is named
     * error.
     */
    @XmlElementWrapper(name = "error")
    @XmlElement(name = "item")
    @SerializedName("error")
    private List<LicError> errors;

    /*
     * 获取 company
     */
    public LicCompany getCompany() {
        return company;
    }

    /*
     * 设置 company
     */
    public void setCompany(LicCompany company) {
        this.company = company;
    }

    /*
     * 获取 modules
     */
    public List<LicModule> getModules() {
        return modules;
    }

    /*
     * 设置 modules
     */
    public void setModules(List<LicModule> modules) {
        this.modules = modules;
    }

    /*
     * 获取 errors
     */
    public List<LicError> getErrors() {
        return errors;
    }

    /*
     * 设置 errors
     */
    public void setErrors(List<LicError> errors) {
        this.errors = errors;
    }

    /*
     * 获取 id
     */
    public String getId() {
        return id;
    }

    /*
     * 设置 id
     */
    public void setId(String id) {
        this.id = id;
    }
}
