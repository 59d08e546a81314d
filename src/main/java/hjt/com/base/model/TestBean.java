package hjt.com.base.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The greenDAO entity that TestBeanDao maps: only its key.
 */
@Entity
public class TestBean {
    @Id
    private Long id;

    public TestBean(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
