// Stand-in for the XiPu channel SDK (sign-in and billing service): role data it receives.
package com.xipu.msdk.model;

public class RoleModel {
    private String serverid, servername, roleid, rolename, rolelevel, viplevel, remainder;

    public void setServerid(String s) { serverid = s; }
    public void setServername(String s) { servername = s; }
    public void setRoleid(String s) { roleid = s; }
    public void setRolename(String s) { rolename = s; }
    public void setRolelevel(String s) { rolelevel = s; }
    public void setViplevel(String s) { viplevel = s; }
    public void setRemainder(String s) { remainder = s; }
    public String getServerid() { return serverid; }
    public String getServername() { return servername; }
    public String getRoleid() { return roleid; }
    public String getRolename() { return rolename; }
    public String getRolelevel() { return rolelevel; }
    public String getViplevel() { return viplevel; }
    public String getRemainder() { return remainder; }
}
