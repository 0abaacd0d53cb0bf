-- The add-on's data model: the data dictionary (set classes, relationships, settings) and the
-- tables of the add-on and of the host objects it reads. Each table has a generated id.
create table maxobject (objectname varchar primary key, classname varchar);
create table maxrelationship (parent varchar, name varchar, child varchar, whereclause varchar);
create table maxvars (varname varchar, siteid varchar, varvalue varchar);

create table item (id identity, itemnum varchar, description varchar, pluscistool boolean, plusctoolnum varchar);
create table tool (id identity, toolnum varchar, description varchar, toolqty int, pluscitemnum varchar, plusceqnum varchar,
  pluscsiteid varchar, vendor varchar, outside boolean, pluscserialnum varchar, pluscismte boolean, plusctoolstatus varchar);
create table equipment (id identity, eqnum varchar, siteid varchar, description varchar, itemnum varchar, parent varchar,
  vendor varchar, serialnum varchar, pluscistool boolean, pluscisinhousecal boolean, pluscismte boolean, plusciscontam boolean,
  plusctoolnum varchar, plusctoolstatus varchar);
create table pm (id identity, eqnum varchar, siteid varchar, worktype varchar, nextdate timestamp);
create table workorder (id identity, wonum varchar, siteid varchar, actfinish timestamp);
create table tooltrans (id identity, toolnum varchar, siteid varchar, refwo varchar);
create table pluscspotcheck (id identity, siteid varchar, toolnum varchar, checkdate timestamp);
create table pluscwods (id identity, wonum varchar, siteid varchar, eqnum varchar, dsplannum varchar);
create table pluscjpdatasheet (id identity, dsplannum varchar, siteid varchar);
create table pluscds (id identity, dsplannum varchar, siteid varchar, description varchar, ds1 varchar, ds2 varchar,
  ds3 varchar, ds4 varchar, ds5 varchar, ds6 varchar, ds7 varchar, ds8 varchar, ds9 varchar, ds10 varchar, status varchar,
  statusdate timestamp, changedate timestamp, changeby varchar, reportdate timestamp, reportedby varchar, wfactive boolean,
  wfid int, historyflag boolean, viewasloop boolean);
create table pluscdsinstr (id identity, dsplannum varchar, siteid varchar, instrnum varchar);
create table pluscdsinstrpoints (id identity, dsplannum varchar, siteid varchar, instrnum varchar, point varchar);
create table pluscdslooppoints (id identity, dsplannum varchar, siteid varchar, point varchar);
create table pluscdsassetslink (id identity, dsplannum varchar, siteid varchar, eqnum varchar);
create table pluscdsstatus (id identity, dsplannum varchar, siteid varchar, status varchar, changedate timestamp,
  changeby varchar, memo varchar);
create table doclinks (id identity, dsplannum varchar, siteid varchar);

insert into maxobject values
  ('EQUIPMENT', 'psdi.plusc.app.equipment.PlusCEquipmentSet'),
  ('ITEM', 'psdi.plusc.app.item.PlusCItemSet'),
  ('PLUSCDS', 'psdi.plusc.app.pluscds.PlusCDSSet'),
  ('PLUSCDSASSETSLINK', 'psdi.plusc.app.pluscds.PlusCDSAssetsLinkSet'),
  ('PLUSCDSCHNGSTATUS', 'psdi.plusc.app.pluscds.virtual.PlusCDSChngStatusSet'),
  ('DOCLINKS', 'psdi.app.doclink.DoclinksSet'),
  ('PM', 'psdi.app.pm.PMSet');

insert into maxrelationship values
  ('EQUIPMENT', 'PLUSCTOOL', 'TOOL', 'toolnum = :plusctoolnum'),
  ('EQUIPMENT', 'ITEM', 'ITEM', 'itemnum = :itemnum'),
  ('EQUIPMENT', 'PLUSCDSASSETSLINK', 'PLUSCDSASSETSLINK', 'eqnum = :eqnum and siteid = :siteid'),
  ('EQUIPMENT', 'PM', 'PM', 'eqnum = :eqnum and siteid = :siteid'),
  ('EQUIPMENT', 'ASSETCHILDREN', 'EQUIPMENT', 'parent = :eqnum and siteid = :siteid'),
  ('ITEM', 'PLUSCTOOL', 'TOOL', 'toolnum = :plusctoolnum'),
  ('PLUSCDS', 'PLUSCDSCHNGSTATUS', 'PLUSCDSCHNGSTATUS', null),
  ('PLUSCDSINSTR', 'PLUSCDSINSTRPOINTS', 'PLUSCDSINSTRPOINTS', 'dsplannum = :dsplannum and siteid = :siteid and instrnum = :instrnum');
-- the data sheet's children, each related by its own name
insert into maxrelationship select 'PLUSCDS', child, child, 'dsplannum = :dsplannum and siteid = :siteid' from (values ('PLUSCDSINSTR'),
  ('PLUSCDSLOOPPOINTS'), ('PLUSCDSASSETSLINK'), ('PLUSCDSSTATUS'), ('DOCLINKS'), ('PLUSCWODS'), ('PLUSCJPDATASHEET')) children(child);

insert into maxvars values ('PLUSCWORKTYPECAL', null, 'CAL'), ('PLUSCLOCALE', null, 'en_US');
