/*
 * Holds the string error codes of the event framework as public constants, with no behavior. Codes
 * are not unique: configErr, retryPollerErr, skipPropEvents, updatePropEvents and the data change
 * event constants all share EVFCG01, so that code alone cannot tell these cases apart.
 */
package hp.comcat.dax.fwk.common.error.util;

/**
 * <p>This class will have all the Error Constants for Event Framework</p>
 *
 */
public class CoronaErrorConstants {

    /**
     * <p>Error Code For DateLOad Exception.EFCKey=EVFDL01</p>
     **/
    public static final String dataloadErr = "EVFDL01";

    /**
     * <p>Error Code For Property Exception.EFCKey=EVFPR01</p>
     **/
    public static final String propErr = "EVFPR01";

    /**
     * <p>Error Code For DateLOad Exception.EFCKey=EVFDL02</p>
     **/
    public static final String dataLoadPollerErr = "EVFDL02";

    /**
     * The poller and JMS property codes pair with the data load codes by number, so EVFPR02 sits
     * beside EVFDL02 and EVFPR03 beside EVFDL03.
     */
    public static final String propPollerErr = "EVFPR02";

    /**
     * <p>Error Code For DateLOad Exception.EFCKey=EVFDL03</p>
     **/
    public static final String dataloadJMSErr = "EVFDL03";

    public static final String propJMSErr = "EVFPR03";

    /**
     * <p>Error Code For Rule Processor Exception.EFCKey=EVFRP01</p>
     **/
    public static final String ruleProcessorErr = "EVFRP01";

    /**
     * Processing and rule processing errors take the EVFRP prefix of the rule processor code,
     * numbered 02 and 03.
     */
    public static final String processingErr = "EVFRP02";

    public static final String ruleProcessingErr = "EVFRP03";

    public static final String ruleCachingErr = "EVFCH01";

    public static final String saveDataLoadExp = "EVFSV01";

    public static final String updateDataLoadExp = "EVFUP01";

    public final static String fatchDataLoad = "EVFDL04";

    public final static String mappingRuleErr = "EVFMP01";

    public final static String workFlowInvErr = "EVFWF01";

    public final static String configErr = "EVFCG01";

    public final static String retryPollerErr = "EVFCG01";

    public final static String skipPropEvents = "EVFCG01";

    public final static String updatePropEvents = "EVFCG01";
    
    public final static String addConfigPermDataChangeEvents = "EVFCG01";

    public final static String addConfigCntryDataChangeEvents = "EVFCG01";

    public final static String addConfigPriceDataChangeEvents = "EVFCG01";

    public final static String addProductDescDataChangeEvents ="EVFCG01";

    /**
     * The two replication constants alone use the EVFREP prefix and do not reuse EVFCG01.
     */
    public final static String retriveReplicationDataEvents="EVFREP01";

    public final static String replicationInfoObjectNull="EVFREP02";

    public final static String addListPriceDataChangeEvents ="EVFCG01";
    
    /**
     * From here the codes drop the EVF prefix, and two constants are named after their own value.
     */
    public final static String defaultErrorCode="EVF_DEF_CODE";
    
    public final static String FWKDCEP002="FWKDCEP002";

    public final static String FWKDCEP001 = "FWKDCEP001";
    
    public final static String CacheException = "FWKCACHE0001";


}
