-- Tables of the framework, run at each connection (H2 in Oracle mode).
CREATE TABLE IF NOT EXISTS ERROR_CODE (
  MAIN_CODE VARCHAR2(20) NOT NULL,
  SUB_CODE VARCHAR2(20) NOT NULL,
  MAIN_CODE_MODULE VARCHAR2(200) NOT NULL,
  SHORT_DESC VARCHAR2(400),
  SOLUTION VARCHAR2(400),
  SEVERITY VARCHAR2(20),
  LAST_MODIFIED_BY VARCHAR2(40),
  PRIMARY KEY (SUB_CODE, MAIN_CODE_MODULE)
);
MERGE INTO ERROR_CODE KEY (SUB_CODE, MAIN_CODE_MODULE) VALUES
  ('J000001', 'DB0001', 'hp.comcat', 'Database access failed', 'Check the database connection', 'Severe', 'setup'),
  ('J000002', 'FL0001', 'hp.comcat', 'Input file missing', 'Check the input directory', 'Warning', 'setup'),
  ('J000003', 'DL0001', 'hp.comcat.dataload', 'Data load failed', 'Rerun the load', 'Fatal', 'setup');

-- Used by examples/DaxExample.java.
CREATE TABLE IF NOT EXISTS EXAMPLE_ITEM (
  ID NUMBER(10) PRIMARY KEY,
  NAME VARCHAR2(40),
  PRICE NUMBER(10,2)
);
