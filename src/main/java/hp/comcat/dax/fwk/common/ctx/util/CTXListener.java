package hp.comcat.dax.fwk.common.ctx.util;

/**
 *  Use: Listens to configuration changes.
 */
public interface CTXListener {
	void updateForCTX();
}
