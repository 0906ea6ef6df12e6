package cn.tellazo.yylb.ui.user.activity.help;

/**
 * 云购保障详情: one guarantee entry, whose HTML comes in the "content" extra
 * (GuaranteeAdapter.DetailContentKey), shown as GoodsDistributionDetail shows a delivery entry.
 */
public class YgguaranteeDetail extends GoodsDistributionDetail {
}
