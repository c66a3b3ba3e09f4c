-- KulaDB: the data center model (DCM) and the deployment engine's requests.
-- Booleans are CHAR(1) 'Y' / 'N'; times kept as numbers are milliseconds since 1970.
CREATE SEQUENCE kula_seq START WITH 100000;

CREATE TABLE dcm_object (
    id INTEGER PRIMARY KEY,
    type_id INTEGER,
    name VARCHAR(255),
    device_model_id INTEGER,
    locked_until NUMBER(19)
);
