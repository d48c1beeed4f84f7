/*
 * Describes a game role (server id and name, role id, name and level, VIP level, extra text) for
 * the ISDK calls that take a RoleModel. It can be filled through setters or built with the nested
 * Builder. Every getter turns null or empty into an empty string, so none of them returns null,
 * while toString shows the raw fields.
 */
package com.ixtano.hc.m;

import android.text.TextUtils;

import java.io.Serializable;

public class RoleModel extends BaseModel implements Serializable {

    /**
     * Java serialization compares this id when reading a stream; keeping it fixed lets streams
     * written before fields were added still load, and changing it makes them unreadable.
     */
    private static final long serialVersionUID = -416358829297890278L;

    private String serverid;    //Server id
    private String servername;  //Server name
    private String roleid;      //Role ID
    private String rolename;    //Role name
    private String rolelevel;   //Role level
    private String viplevel;    //VIP level
    private String remainder;   //Extra fields

    public RoleModel() {
    }

    /**
     * Copies the builder's seven current values; later builder calls reassign only the builder's
     * own fields, so this object is unaffected.
     */
    public RoleModel(Builder builder) {
        this.serverid = builder.serverid;
        this.servername = builder.servername;
        this.roleid = builder.roleid;
        this.rolename = builder.rolename;
        this.rolelevel = builder.rolelevel;
        this.viplevel = builder.viplevel;
        this.remainder = builder.remainder;
    }

    /**
     * TextUtils.isEmpty is true for both null and an empty string, so a null or empty serverid
     * yields an empty string and "s1" comes back as is; the other six getters use the same rule.
     */
    public String getServerid() {
        return TextUtils.isEmpty(serverid) ? "" : serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return TextUtils.isEmpty(servername) ? "" : servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRoleid() {
        return TextUtils.isEmpty(roleid) ? "" : roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return TextUtils.isEmpty(rolename) ? "" : rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return TextUtils.isEmpty(rolelevel) ? "" : rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getViplevel() {
        return TextUtils.isEmpty(viplevel) ? "" : viplevel;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public String getRemainder() {
        return TextUtils.isEmpty(remainder) ? "" : remainder;
    }

    public void setRemainder(String remainder) {
        this.remainder = remainder;
    }


    /**
     * Uses the raw fields, so an unset value prints as null even though its getter returns an
     * empty string.
     */
    @Override
    public String toString() {
        return "RoleModel{" +
                "serverid='" + serverid + '\'' +
                ", servername='" + servername + '\'' +
                ", roleid='" + roleid + '\'' +
                ", rolename='" + rolename + '\'' +
                ", rolelevel='" + rolelevel + '\'' +
                ", viplevel='" + viplevel + '\'' +
                ", remainder='" + remainder + '\'' +
                '}';
    }

    /**
     * Fluent builder in which each setter stores one value and returns the same Builder for
     * chaining. No value is required before build, and unset values stay null and read back as
     * empty strings through the getters.
     */
    public static class Builder {
        private String serverid;
        private String servername;
        private String roleid;
        private String rolename;
        private String rolelevel;
        private String viplevel;
        private String remainder;

        public Builder() {
        }

        public Builder setServerid(String serverid) {
            this.serverid = serverid;
            return this;
        }

        public Builder setServername(String servername) {
            this.servername = servername;
            return this;
        }

        public Builder setRoleid(String roleid) {
            this.roleid = roleid;
            return this;
        }

        public Builder setRolename(String rolename) {
            this.rolename = rolename;
            return this;
        }

        public Builder setRolelevel(String rolelevel) {
            this.rolelevel = rolelevel;
            return this;
        }

        public Builder setViplevel(String viplevel) {
            this.viplevel = viplevel;
            return this;
        }

        public Builder setRemainder(String remainder) {
            this.remainder = remainder;
            return this;
        }

        /**
         * Each call creates a new RoleModel from the current values, so one Builder can, for
         * example, build, change the level, and build again.
         */
        public RoleModel build() {
            return new RoleModel(this);
        }
    }
}
