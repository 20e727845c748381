/*
 * Describes one licensed module entry, an id with its serial number, upk and license number, bound
 * to a module XML element. Each value is trimmed, and null turned into an empty string, both when
 * set and when read.
 */
package com.zk.common.guard.license.bean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.StringUtils;

@XmlRootElement(name = "module")
@XmlAccessorType(XmlAccessType.FIELD)
public class LicModule {

    private String id;

    private String serialNumber;

    private String upk;

    /**
     * license no
     */
    private String licenseNumber;

    /*
     * 获取 id
     */
    public String getId() {
        // Trimming again on read is needed because JAXB field access fills the fields directly,
        // bypassing the setters, so an unmarshalled null or padded value is normalized here.
        return StringUtils.trimToEmpty(id);
    }

    /*
     * 设置 id
     */
    public void setId(String id) {
        // For example, "  A1 " is stored as A1.
        this.id = StringUtils.trimToEmpty(id);
    }

    /*
     * 获取 serialNumber
     */
    public String getSerialNumber() {
        return StringUtils.trimToEmpty(serialNumber);
    }

    /*
     * 设置 serialNumber
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = StringUtils.trimToEmpty(serialNumber);
    }

    /*
     * 获取 upk
     */
    public String getUpk() {
        return StringUtils.trimToEmpty(upk);
    }

    /*
     * 设置 upk
     */
    public void setUpk(String upk) {
        this.upk = StringUtils.trimToEmpty(upk);
    }

    /*
     * 获取 licenseNumber
     */
    public String getLicenseNumber() {
        return StringUtils.trimToEmpty(licenseNumber);
    }

    /*
     * 设置 licenseNumber
     */
    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = StringUtils.trimToEmpty(licenseNumber);
    }

}
