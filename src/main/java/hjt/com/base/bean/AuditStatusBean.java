package hjt.com.base.bean;

/**
 * data of GET version/auditStatus. WelcomeActivity stores auditStatus as use_info "isCheck".
 */
public class AuditStatusBean {

    private int auditStatus;

    public int getAuditStatus() {
        return auditStatus;
    }
}
