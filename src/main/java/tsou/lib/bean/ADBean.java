package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Banner ad item of Adv_List.
 */
public class ADBean extends TsouBean {
}
